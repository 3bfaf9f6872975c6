/*
 * Checks the 我的 tab of MainActivity, the SetFragment settings page, and the about, feedback,
 * advice and ICP screens, by tapping visible text and inspecting the intents, toasts, dialogs and
 * views that result. mine() builds a fresh MainActivity on every call, and set() hosts SetFragment
 * in a bare FragmentActivity. assertOpens taps a label and then takes the next started intent from
 * the application's shadow. Within one test, the personalised-ad setting stored by one page is
 * read back by later activities and by the other page.
 */
package com.ai.moving.mobile;

import static com.ai.moving.mobile.UiTest.idle;
import static com.ai.moving.mobile.UiTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.moving.mobile.activity.AboutActivity;
import com.ai.moving.mobile.activity.AdviceActivity;
import com.ai.moving.mobile.activity.FeedbackActivity;
import com.ai.moving.mobile.activity.IcpActivity;
import com.ai.moving.mobile.activity.PrivacyActivity;
import com.ai.moving.mobile.fragment.MineFragment;
import com.ai.moving.mobile.fragment.SetFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import choajd.vjiad.vjaddp.R;

/** The mine tab, the unhosted SetFragment, and the about, feedback, advice and ICP screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /** The 我的 tab of a newly started MainActivity. */
    private static View mine() {
        // Every call starts a new MainActivity, so a second call in the same test shows what a
        // fresh start reads from stored state.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tapTab counts QMUITabView instances in view-tree order, so index 2 is the third tab.
        UiTest.tapTab(main.getWindow().getDecorView(), 2);
        // The tab's view is found by fragment type rather than by position, because the fragment
        // manager also holds the other tabs' fragments.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        // Fails the test when no MineFragment is attached after the tab tap.
        throw new AssertionError("no mine tab");
    }

    /** Nothing in the app hosts SetFragment, so a plain FragmentActivity does. */
    private static View set() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // add(containerId, ...) looks the container up by id, so it needs one; generateViewId
        // gives an id that clashes with no resource id.
        container.setId(View.generateViewId());
        host.setContentView(container);
        SetFragment fragment = new SetFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists when the
        // next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment.getView();
    }

    private static Intent next() {
        // getNextStartedActivity removes the intent it returns, so consecutive assertOpens calls
        // each see only the activity that their own tap started. It returns null when nothing
        // started, and the caller then fails on getComponent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A negative privacyType skips the extra check. Otherwise the default of -1 makes a missing
     * "type" extra fail against 0 or 1.
     */
    private static void assertOpens(View root, String text, Class<?> type, int privacyType) {
        tap(root, text);
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (privacyType >= 0) {
            assertEquals(privacyType, intent.getIntExtra("type", -1));
        }
    }

    private static void click(View view) {
        // performClick may post work to the main looper; idle runs it before any assertion looks
        // at the result.
        view.performClick();
        idle();
    }

    private static int icon(View root, int id) {
        // Reads the mipmap id that Robolectric records for the drawable, so an icon is compared by
        // resource id instead of by pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tapDialog(String message) {
        // Only the newest dialog is checked, so the message must belong to the dialog that the
        // last tap opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(message, UiTest.findText(dialog, message) != null);
        tap(dialog, "确定");
    }

    private static void animate() {
        // Advances the simulated main-looper clock 800 ms, which runs delayed posts such as the
        // panel's show and hide steps before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void mineFeedbackPanel() {
        View root = mine();
        View panel = root.findViewById(R.id.cl_advice);
        EditText text = root.findViewById(R.id.et_des);
        tap(root, "意见反馈");
        animate();
        // The panel is in the layout from the start; only the 意见反馈 tap makes it visible.
        assertEquals(View.VISIBLE, panel.getVisibility());

        // blank text: the hint, and text and panel stay
        text.setText("  ");
        tap(root, "提交");
        tapDialog("请多写几个字呗~");
        animate();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("  ", text.getText().toString());

        // Non-blank text is accepted. Confirming the thank-you dialog hides the panel and clears
        // the field.
        text.setText("很好用");
        tap(root, "提交");
        tapDialog("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！");
        animate();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", text.getText().toString());

        // The panel is reopened and a draft is typed; 关闭 discards it, so nothing carries over to
        // the next opening.
        tap(root, "意见反馈");
        animate();
        text.setText("草稿");
        tap(root, "关闭");
        animate();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void minePages() {
        View root = mine();
        // Both the privacy policy and the user agreement open PrivacyActivity and differ only in
        // the "type" extra, 0 and 1.
        assertOpens(root, "隐私政策", PrivacyActivity.class, 0);
        assertOpens(root, "用户协议", PrivacyActivity.class, 1);
        // -1 skips the extra check, since IcpActivity is told apart by its class alone.
        assertOpens(root, "ICP备案信息查询", IcpActivity.class, -1);
    }

    @Test
    public void personalisedAdSwitchKeepsItsState() {
        View root = mine();
        // Robolectric gives each test a fresh application, so the open icon here is the first-run
        // state.
        assertEquals(R.mipmap.icon_set_notice_open, icon(root, R.id.qib_user_notice));
        // One tap flips the stored value to off, swaps the icon and shows a toast.
        click(root.findViewById(R.id.qib_user_notice));
        assertEquals(R.mipmap.icon_set_notice_close, icon(root, R.id.qib_user_notice));
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());

        // a new start reads the stored value on both pages
        assertEquals(R.mipmap.icon_set_notice_close, icon(mine(), R.id.qib_user_notice));
        View set = set();
        // SetFragment shows the same setting with its own icon pair, set_personalized_*, rather
        // than the mine tab's icon_set_notice_*.
        assertEquals(R.mipmap.set_personalized_closed, icon(set, R.id.qib_personalized_ad));
        click(set.findViewById(R.id.qib_personalized_ad));
        assertEquals(R.mipmap.set_personalized_open, icon(set, R.id.qib_personalized_ad));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
        // Turning the setting on in SetFragment shows on a new mine tab, so both pages read and
        // write one stored value.
        assertEquals(R.mipmap.icon_set_notice_open, icon(mine(), R.id.qib_user_notice));
    }

    @Test
    public void setPages() {
        View root = set();
        // The settings page opens feedback and about, and uses the same privacy type extras as the
        // mine tab.
        assertOpens(root, "意见反馈", FeedbackActivity.class, -1);
        assertOpens(root, "关于我们", AboutActivity.class, -1);
        assertOpens(root, "隐私政策", PrivacyActivity.class, 0);
        assertOpens(root, "用户协议", PrivacyActivity.class, 1);
    }

    @Test
    public void about() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = about.getWindow().getDecorView();
        // findText needs an exact, whole-text match, so the version label must read exactly V7.6.
        assertTrue(UiTest.findText(root, "V7.6") != null);
        assertOpens(root, "ICP备案信息查询", IcpActivity.class, -1);
        // The top bar's right image closes About.
        click(about.findViewById(R.id.top_bar_right_image));
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackAndAdviceNeedOneField() {
        // Each row holds the activity class, its two text field ids, the toast for empty input,
        // the toast for success, and the id of the view that closes the screen. Feedback closes
        // from the right image and advice from the left.
        Object[][] screens = {
                {FeedbackActivity.class, R.id.edit_des, R.id.edit_phone, "未输入您的意见及联系方式", "已提交", R.id.top_bar_right_image},
                {AdviceActivity.class, R.id.etContent, R.id.etContent2, "未输入内容", "提交成功", R.id.top_bar_left_image}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = Robolectric.buildActivity(type).setup().get();
            View root = activity.getWindow().getDecorView();
            ((EditText) activity.findViewById((int) screen[1])).setText(" ");
            ((EditText) activity.findViewById((int) screen[2])).setText("\n");
            tap(root, "提交");
            assertEquals(screen[3], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            ((EditText) activity.findViewById((int) screen[2])).setText("13800000000");
            tap(root, "提交");
            assertEquals(screen[4], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());

            // A second instance is built to test the close button, because the first is already
            // finishing.
            Activity other = Robolectric.buildActivity(type).setup().get();
            click(other.findViewById((int) screen[5]));
            assertTrue(other.isFinishing());
        }
    }

    @Test
    public void icpLoadsTheSiteAndGoesBackThroughItsPages() {
        Activity icp = Robolectric.buildActivity(IcpActivity.class).setup().get();
        android.webkit.WebView web = icp.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The page is loaded during create, and the next two checks confirm JavaScript and DOM
        // storage are switched on for it.
        assertEquals("https://beian.miit.gov.cn/#/home", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());

        // the user went on to a second page
        shadow.pushEntryToHistory("https://beian.miit.gov.cn/#/home");
        shadow.pushEntryToHistory("https://beian.miit.gov.cn/#/Integrated/index");
        View back = icp.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back);
        // QMUI's own back icon is white on the white bar
        assertEquals(R.mipmap.icon_black_back, shadowOf(((ImageView) back).getDrawable()).getCreatedFromResId());
        // The first back tap steps back in the web view's history instead of finishing.
        click(back);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(icp.isFinishing());
        // The second tap finishes the activity once the web view no longer reports that it can go
        // back.
        click(back);
        assertTrue(icp.isFinishing());
    }
}
