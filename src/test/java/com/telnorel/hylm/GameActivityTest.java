/*
 * Reaches the game screen the way a user does, by agreeing in the launcher's dialog and then
 * starting FakerActivity with the intent that agreeing sent. It checks that the screen passes the
 * engine view to the platform, forwards lifecycle events and answers the Storage queries. Platform
 * events are read back from the log that Robolectric captures under the Platform tag, where the
 * platform class writes one line per event.
 */
package com.telnorel.hylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.ViewGroup;

import com.apowo.gsdk.GSDKJNI;
import com.apowo.gsdk.PlatformLib.util.GlobalExceptionHandler;
import com.apowo.platformWrap.Platform;
import com.fakerandroid.boot.FakerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** Agrees in the launcher's dialog and starts the game with the intent that agreeing sends. */
    private ActivityController<FakerActivity> startGame() {
        AndActivity launcher = AndActivityTest.press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Building the activity from the launcher's own intent gives the game exactly what the
        // launcher sent.
        return Robolectric.buildActivity(FakerActivity.class, intent).setup();
    }

    private static List<String> platformLog() {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every log call in memory, grouped by tag, and msg is the logged text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Platform")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void gameScreenInitializesThePlatformWithThePlayerView() {
        FakerActivity game = startGame().get();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The first child of the content frame is the view that the activity passed to
        // setContentView.
        Object content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        assertSame(game, Platform.Instance().activity);
        assertSame(content, Platform.Instance().view);
        // The platform given to GSDKJNI must be the same singleton that received the activity and
        // the view.
        assertSame(Platform.Instance(), GSDKJNI.PlatformImpl);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GlobalExceptionHandler);
    }

    @Test
    public void lifecycleReachesThePlatform() {
        ActivityController<FakerActivity> controller = startGame();
        FakerActivity game = controller.get();
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 7);
        // Delivers result code 3 for request code 7 to onActivityResult, and the platform logs the
        // Intent's toString, which starts with Intent { act=result.
        shadowOf(game).receiveResult(request, 3, new Intent("result"));
        controller.newIntent(new Intent("again"));
        Configuration rotated = new Configuration(game.getResources().getConfiguration());
        // Switches to whichever orientation is not the current one, so the configuration really
        // changes.
        rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(rotated);
        // Robolectric recreates the activity unless its manifest entry handles the change, so this
        // checks that the game keeps the same instance across the rotation.
        assertSame(game, controller.get());
        controller.pause().stop().destroy();
        List<String> log = platformLog();
        // Exactly one OnGameStarted is expected across the new intent, the rotation and the
        // teardown.
        assertEquals(1, log.stream().filter(m -> m.equals("OnGameStarted")).count());
        assertTrue(log.contains("OnResume"));
        assertTrue(log.stream().anyMatch(m -> m.startsWith("OnActivityResult 7 3 Intent { act=result")));
        assertTrue(log.stream().anyMatch(m -> m.startsWith("OnNewIntent Intent { act=again")));
        // The last three platform events must come in this order, with nothing logged after the
        // destroy.
        assertEquals(log.subList(log.size() - 3, log.size()),
                List.of("OnPause", "OnMainActivityStop", "OnMainActivityDestroy"));
    }

    @Test
    public void storageAnswersTheGame() {
        FakerActivity game = startGame().get();
        assertEquals(game.getFilesDir().getAbsolutePath(), Storage.GetInternalStoragePath(game));

        // While storage is mounted, the external path is the storage root plus /Android/data/, the
        // package name and /files/, with a trailing slash.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.telnorel.hylm/files/", Storage.GetExternalStoragePath(game));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // While storage is unmounted, the answer is an empty string rather than null.
        assertEquals("", Storage.GetExternalStoragePath(game));

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1_610_612_736L;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // The memory is expected in MiB: 1_610_612_736 / 1_048_576 = 1536.
        assertEquals(1536, Storage.getAvailableMemory(game));

        String cpu = Storage.getCPURateDesc();
        // [.,] accepts either decimal separator, so a value such as cpu:0.37 or cpu:0,37 passes
        // under any locale.
        assertTrue(cpu, cpu.matches("cpu:\\d[.,]\\d\\d"));
        assertNotEquals("cpu:-1.00", cpu);
    }
}
