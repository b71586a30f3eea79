/*
 * Keeps the pay window that was created most recently in a static field, which onCreate sets and
 * onDestroy clears.
 */
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.os.Bundle;

/**
 * The pay window; getInstance() gives the one that is open, or null.
 */
public class DalsaRiaPayActivity extends Activity {
    private static DalsaRiaPayActivity instance;

    public static DalsaRiaPayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a second window was created before this one is destroyed, the field already holds the
        // newer window and must keep it.
        if (instance == this) instance = null;
    }
}
