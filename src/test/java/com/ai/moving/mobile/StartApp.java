/*
 * Walks the app's first run and saves a PNG of each screen. A local config server is started on
 * port 8090 with a JSON file. StartActivity is built and shot with its consent dialog, and 同意 is
 * tapped. follow() then waits for each next started intent, builds that activity and shoots it,
 * first LauncherActivity and then MainActivity. Each MainActivity tab is tapped and shot, and the
 * server is stopped in finally whether or not a step fails.
 */
package com.ai.moving.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ai.moving.mobile.activity.LauncherActivity;
import com.ai.moving.mobile.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import configserver.ConfigServer;

/**
 * The start: plays the launcher. Starts the config server stand-in on 127.0.0.1:8090 (the app's default domain),
 * opens StartActivity, agrees to the consent dialog, follows LauncherActivity to MainActivity and saves a screenshot
 * of each screen under target/screens/. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's density, so the screenshots show what it shows
public class StartApp {
    @Test
    public void start() throws Exception {
        ConfigServer server = ConfigServer.start(8090, Paths.get("stubs/configserver/config.json"));
        try {
            // setup runs create, start and resume, which shows the consent dialog, so the newest
            // dialog at this point is the consent dialog.
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Dialog consent = ShadowDialog.getLatestDialog();
            // The shot is taken before agreeing, while the dialog is still showing.
            shot("1-StartActivity", start, consent);
            UiTest.tap(consent.getWindow().getDecorView(), "同意");
            Activity launcher = follow(start, "2-LauncherActivity");
            Activity main = follow(launcher, "3-MainActivity");
            String[] tabs = {"首页", "互传", "我的"};
            // Each index picks both the tab to tap and its name in tabs, so every file is named
            // after the tab it shows; the walk ends on 首页.
            for (int i : new int[]{1, 2, 0}) {
                UiTest.tapTab(main.getWindow().getDecorView(), i);
                shot("4-MainActivity-" + tabs[i], main, null);
            }
        } finally {
            // Stopping in finally frees port 8090 even when a step fails, so a later run can bind
            // it again.
            server.stop();
        }
    }

    private static Activity follow(Activity from, String name) throws Exception {
        // await idles the main looper in 100 ms steps for up to 30 s, so delayed or background
        // work has time to start the next screen. peek leaves the intent queued for the next line.
        UiTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Building with the received intent hands its extras to the new activity.
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        UiTest.idle();
        shot(name, activity, null);
        return activity;
    }

    private static void shot(String name, Activity activity, Dialog dialog) throws Exception {
        System.out.println("SCREEN " + name + (dialog != null ? " (with dialog)" : ""));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout; ARGB_8888 keeps an alpha channel
        // for the dimming overlay.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Translucent black (alpha 0x99) dims the activity behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080 px wide decor with a 900 px dialog gives an x offset of
            // (1080 - 900) / 2 = 90.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // mkdirs does nothing when the folder already exists, so repeated runs overwrite files of
        // the same name.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
