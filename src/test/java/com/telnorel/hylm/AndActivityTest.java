/*
 * Drives the launcher activity AndActivity through its privacy dialog under Robolectric and checks
 * each button's result: what it stores in SPUtil's preferences file, which activity or page it
 * starts, and whether the launcher finishes. Robolectric gives each test a fresh app, so the
 * preferences start empty.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fakerandroid.boot.FakerActivity;
import com.netalphago.xiahoudun.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndActivityTest {
    private AndActivity activity;

    /** Starts the launcher and presses one of the privacy dialog's buttons. */
    static AndActivity press(int which) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so the privacy dialog is already showing when the
        // next line reads it. The method is static so that GameActivityTest can reuse it.
        AndActivity activity = Robolectric.buildActivity(AndActivity.class, launcher).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Runs the work that the click handler posted to the main thread before the caller's
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void agreeStoresConsentAndStartsTheGame() {
        activity = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean(AndActivity.SP_PRIVACY, false));
        // The version code is read as a long, and the default of -1 makes a missing value fail the
        // check.
        assertEquals(AndActivity.currentVersionCode, prefs().getLong(AndActivity.SP_VERSION_CODE, -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FakerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementOpensThePage() {
        activity = press(DialogInterface.BUTTON_NEUTRAL);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://203.0.113.10:8086/privacy/user_agreement.html", next.getDataString());
        // The dialog is back when the user returns from the page.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitStoresRefusalAndStartsNothing() {
        activity = press(DialogInterface.BUTTON_NEGATIVE);
        // The contains check together with a default of true proves that refusal is stored as an
        // explicit false rather than left unset.
        assertTrue(prefs().contains(AndActivity.SP_PRIVACY));
        assertFalse(prefs().getBoolean(AndActivity.SP_PRIVACY, true));
        // A null result means that no activity start was recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
