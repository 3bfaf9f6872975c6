/*
 * Robolectric test of the start flow. StartActivity shows the consent dialog, and tapping agree
 * starts LauncherActivity. After its config step, LauncherActivity starts MainActivity. That
 * activity's three tabs are then checked by switching the pager and finding each tab's text in the
 * window's view tree.
 */
package com.ai.moving.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ai.moving.mobile.activity.LauncherActivity;
import com.ai.moving.mobile.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import choajd.vjiad.vjaddp.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Launcher start: consent, the config step (here without a server: its retries), then the three tabs. */
    @Test
    public void startsFromConsentToTheThreeTabs() {
        // A local address where no server listens, so the config step has to cope without a
        // server; the property is cleared at the end.
        System.setProperty("rxhttp.domain", "http://127.0.0.1:1/");
        Robolectric.buildActivity(StartActivity.class).setup();
        UiTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        // getNextStartedActivity consumes the intent, so the later peek only sees an activity the
        // launcher starts afterwards.
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());

        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        // Polls for up to 20000 ms, because the launcher moves on only after its config attempts.
        UiTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View decor = home.getWindow().getDecorView();
        ViewPager pager = home.findViewById(R.id.pager);
        assertNotNull(UiTest.findText(decor, "图片压缩"));
        UiTest.tapTab(decor, 1);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(UiTest.findText(decor, "手机互传"));
        UiTest.tapTab(decor, 2);
        assertEquals(2, pager.getCurrentItem());
        // isShown rather than non-null, since the text must be visible on the third tab, not just
        // present in the tree.
        assertTrue(UiTest.findText(decor, "意见反馈").isShown());
        System.clearProperty("rxhttp.domain");
    }
}
