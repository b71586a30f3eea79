/*
 * Creates the engine's player view in onCreate, makes it the whole content of the activity and
 * gives it focus so that key events reach it; subclasses can reach the view through mUnityPlayer.
 */
package com.telnorel.hylm;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Activity that shows the engine's player view as its content.
 */
public class MyUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
