/*
 * Prints the privacy dialog's title, its message and its three button labels in positive, neutral,
 * negative order. Nothing is asserted, so the test passes whatever the dialog says.
 */
package com.telnorel.hylm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // The package limits the launch intent to this app, as a launcher's own intent does.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.telnorel.hylm");
        Robolectric.buildActivity(AndActivity.class, launcher).setup();
        // getLatestDialog returns the last dialog shown in this test, which is the one that
        // setup() produced.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println(shadowOf(dialog).getTitle());
        System.out.println(shadowOf(dialog).getMessage());
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE}) {
            // getButton returns null for a button the dialog does not define, so a missing button
            // makes this line throw.
            System.out.println("[" + dialog.getButton(which).getText() + "]");
        }
    }
}
