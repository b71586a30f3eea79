// Stand-in for the TV platform SDK: its dialog is a plain AlertDialog with a title and one button
// that closes it.
package com.game;

import android.app.Activity;
import android.app.AlertDialog;

public class TvSdk {
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("TV SDK")
                .setPositiveButton("OK", null)
                .show();
    }
}
