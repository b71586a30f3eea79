package com.fakerandroid.boot;

import com.telnorel.hylm.GameActivity;

/**
 * The game screen that agreeing to the privacy dialog starts.
 */
public class FakerActivity extends GameActivity {
}
