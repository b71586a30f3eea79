// Stand-in for the publisher's GSDK platform (its sign-in and payment service): it keeps the
// activity and view it is given and logs each event it receives, nothing more.
package com.apowo.platformWrap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public class Platform {
    private static final String TAG = "Platform";
    private static final Platform instance = new Platform();
    public Activity activity;
    public View view;

    public static Platform Instance() {
        return instance;
    }

    public void Initialize(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        Log.d(TAG, "Initialize " + activity + " " + view);
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "OnActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void OnNewIntent(Intent intent) {
        Log.d(TAG, "OnNewIntent " + intent);
    }

    public void OnGameStarted() {
        Log.d(TAG, "OnGameStarted");
    }

    public void OnMainActivityStop() {
        Log.d(TAG, "OnMainActivityStop");
    }

    public void OnMainActivityDestroy() {
        Log.d(TAG, "OnMainActivityDestroy");
    }

    public void OnPause() {
        Log.d(TAG, "OnPause");
    }

    public void OnResume() {
        Log.d(TAG, "OnResume");
    }
}
