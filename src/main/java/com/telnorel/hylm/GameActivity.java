/*
 * Runs the game screen on top of MyUnityPlayerActivity and bridges its lifecycle to GSDK. onCreate
 * shows the TvSdk dialog, then initializes the Platform singleton with the first child of the
 * content view. It passes that platform to GSDKJNI and installs a global exception handler. Later
 * callbacks forward activity results, new intents, start, stop, pause, resume and destroy events
 * to GSDKJNI.PlatformImpl. The configuration, focus and restart callbacks only log.
 */
package com.telnorel.hylm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.apowo.gsdk.GSDKJNI;
import com.apowo.gsdk.PlatformLib.util.GlobalExceptionHandler;
import com.apowo.platformWrap.Platform;
import com.game.TvSdk;

public class GameActivity extends MyUnityPlayerActivity
{
  public static String TAG = GameActivity.class.getSimpleName();
  /**
   * Static, so it survives this activity being recreated in the same process; a second onCreate
   * sees true and only logs, while the GSDK setup above still runs again.
   */
  public static boolean Initialized = false;

  protected void onCreate(Bundle bundle)
  {
    // super.onCreate runs first so the content view can have a child to pass on; getChildAt(0)
    // returns null if the content view is still empty here.
    super.onCreate(bundle);
    TvSdk.showDialog(this);
    Log.d(TAG, "onCreate called!");

    Log.d(TAG, "GSDK initialize began");
    Platform platform = Platform.Instance();
    platform.Initialize(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
    GSDKJNI.Initialize(platform);
    Log.d(TAG, "GSDK initialize ended");

    if (!Initialized)
    {
      Initialized = true;
    }
    else
    {
      Log.d(TAG, "GameActivity Initialized is true!!!!!!");
    }
    GlobalExceptionHandler.RegisterGlobalExceptionHandler();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Log.i(TAG, "override onActivityResult called <requestCode> " + requestCode + "\t<resultCode> " + resultCode);
    super.onActivityResult(requestCode, resultCode, data);
    // Each result reaches the superclass first and GSDK second, so both layers see it.
    GSDKJNI.PlatformImpl.OnActivityResult(requestCode, resultCode, data);
  }

  protected void onNewIntent(Intent intent)
  {
    Log.i(TAG, "override onNewIntent called!");
    GSDKJNI.PlatformImpl.OnNewIntent(intent);
  }

  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    Log.i(TAG, "override onConfigurationChanged called!" + configuration.orientation);
    // Only the log text differs between landscape and every other orientation; nothing about the
    // layout changes here.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      Log.i(TAG, "================onConfigurationChanged \u59af\ue044\u7746===========");
    }
    else
    {
      Log.i(TAG, "================onConfigurationChanged \u7ed4\u6827\u7746===========");
    }
  }

  protected void onStart()
  {
    super.onStart();
    Log.i(TAG, "override onStart called");
    GSDKJNI.PlatformImpl.OnGameStarted();
  }

  protected void onStop()
  {
    super.onStop();
    Log.i(TAG, "override onStop called");
    GSDKJNI.PlatformImpl.OnMainActivityStop();
  }

  protected void onDestroy()
  {
    Log.i(TAG, "override onDestroy called");
    super.onDestroy();
    GSDKJNI.PlatformImpl.OnMainActivityDestroy();
  }


  protected void onPause()
  {
    Log.i(TAG, "override onPause called");
    super.onPause();
    GSDKJNI.PlatformImpl.OnPause();
  }

  protected void onResume()
  {
    Log.i(TAG, "override onResume called");
    super.onResume();
    GSDKJNI.PlatformImpl.OnResume();
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    Log.i(TAG, "override onWindowFocusChanged called");
    super.onWindowFocusChanged(hasFocus);
  }

  protected void onRestart()
  {
    Log.i(TAG, "override onRestart called");
    super.onRestart();
  }

}
