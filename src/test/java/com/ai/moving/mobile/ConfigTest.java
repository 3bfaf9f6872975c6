/*
 * Drives StartActivity's consent dialog, LauncherActivity's remote config fetch and
 * PrivacyActivity's policy pages under Robolectric, with HTTP answered from a MockWebServer queue
 * or by ConfigServer. Each test points the app at a server through the "rxhttp.domain" system
 * property, queues replies with reply, runs LauncherActivity through launchToMain, and then reads
 * the statics of AppConfig and AdBaseActivity. Those statics and the recorded scripts outlive a
 * single test, so setUp and tearDown both call reset. setUp also points the domain at the
 * MockWebServer, so a test only calls domain itself to use ConfigServer instead.
 */
package com.ai.moving.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ai.moving.mobile.activity.LauncherActivity;
import com.ai.moving.mobile.activity.PrivacyActivity;
import com.ai.moving.mobile.activity.StartActivity;
import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.ad.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import configserver.ConfigServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Consent, LauncherActivity's remote config rules and the policy pages, against MockWebServer and the config server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConfigTest.ScriptShadow.class)
public class ConfigTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own reply queue and request
     * count; setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    /** Keeps every script a WebView evaluates, not only the last. */
    @Implements(WebView.class)
    public static class ScriptShadow extends ShadowWebView {
        /**
         * Static and shared by every WebView, so setUp clears it, and a test clears it again right
         * before the step whose scripts it checks.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Records the script first, then hands over to ShadowWebView so its own handling of
            // the call still happens.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so statics left by another test class cannot change the
        // first launch.
        reset();
        ScriptShadow.scripts.clear();
        server.start();
        // server.url("/") is the base URL (scheme, host, port and "/"), so every request of the
        // test goes to this queue unless the test calls domain again.
        domain(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Cleared so later test classes do not send requests to a server that is already shut
        // down.
        System.clearProperty("rxhttp.domain");
        reset();
    }

    /** AppConfig and AdBaseActivity keep their statics from test to test. */
    private static void reset() {
        // Ads start off with mode 0 and no delay; "moving_ad_key" selects the ad key path, and the
        // store values start null so that none blocks until a test stores one, as
        // appKeyPathStoresAppValuesWithoutStatusRule does with huawei "0".
        AppConfig.adClosed = AppConfig.showAd = false;
        AppConfig.adMode = 0;
        AppConfig.setKey("moving_ad_key");
        AppConfig.setAdCodeId("887000001");
        AppConfig.setAppName(null);
        AppConfig.setHuawei(null);
        AppConfig.setVivo(null);
        AppConfig.setXiaomi(null);
        AppConfig.setOppo(null);
        AppConfig.setThree(null);
        AdBaseActivity.adDelayMs = 0;
    }

    @Test
    public void consentShowsUntilAgreedAndDisagreeCloses() {
        // The first launch shows the consent dialog; tapping "不同意" finishes it without starting
        // any activity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        UiTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(start.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // "同意" finishes StartActivity and starts LauncherActivity.
        UiTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertTrue(start.isFinishing());
        assertEquals(LauncherActivity.class.getName(), next().getComponent().getClassName());
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Still two dialogs after a third launch, so no consent dialog was shown: the agreement is
        // kept, and StartActivity goes straight on to LauncherActivity.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(start.isFinishing());
        assertEquals(LauncherActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void launcherReachesMainThroughConfigServerAlsoStoppedOrWithCloseAd() throws Exception {
        // Port 0 lets ConfigServer take a free port, which port() reports; the expected values
        // below come from stubs/configserver/config.json.
        ConfigServer config = ConfigServer.start(0, Paths.get("stubs/configserver/config.json"));
        domain("http://127.0.0.1:" + config.port() + "/");
        launchToMain();
        assertFalse(AppConfig.adClosed);
        assertTrue(AppConfig.showAd);
        assertEquals(1, AppConfig.adMode);
        // adDelayMs is held in milliseconds: 120000 ms is 2 minutes.
        assertEquals(120000, AdBaseActivity.adDelayMs);
        config.stop();
        // With the server stopped the request fails, and the launcher must still reach
        // MainActivity.
        launchToMain();
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        // The entry under moving_ad_key has closeAd 1 and an empty obj, so closeAd decides, and
        // adClosed turns true.
        Files.write(data.toPath(), "{queryConfigByKey:{moving_ad_key:{closeAd:1,obj:{}}}}".getBytes());
        config = ConfigServer.start(0, data.toPath());
        domain("http://127.0.0.1:" + config.port() + "/");
        launchToMain();
        assertTrue(AppConfig.adClosed);
        config.stop();
    }

    @Test
    public void adKeyPathRules() throws Exception {
        // status "0" with "7.6" under the channel (huawei) closes ads; adMode wins over vacation; adDelay in minutes
        reply(200, "{code:200,vacation:2,obj:{status:'0',huawei:'7.6',adMode:'4',adDelay:'3'}}");
        launchToMain();
        // The request body is form encoded and carries the current AppConfig key on this path.
        assertEquals("key=moving_ad_key", server.takeRequest().getBody().readUtf8());
        // Traced: status '0' plus '7.6' under huawei gives adClosed true; showAd is true; adMode 4
        // from obj replaces vacation 2; adDelay '3' minutes gives 3 × 60000 = 180000 ms.
        assertEquals(Arrays.asList(true, true, 4, 180000L), state());
        // one of status/channel only keeps ads; other adMode keeps vacation; non-numeric adDelay keeps the old value; zol hides ads
        AppConfig.adClosed = false;
        for (String obj : new String[]{"status:'0',huawei:'7.5'", "status:'1',huawei:'7.6'"}) {
            reply(200, "{code:200,vacation:2,obj:{" + obj + ",adMode:'6',adDelay:'x',zol:'1'}}");
            launchToMain();
            // adMode '6' is not taken, so vacation 2 becomes the mode; adDelay 'x' leaves the
            // 180000 ms from before; zol '1' makes showAd false.
            assertEquals(Arrays.asList(false, false, 2, 180000L), state());
        }
        // adMode 3 hides ads, unless the channel's store value blocks (then they show, zol or not)
        reply(200, "{code:200,obj:{adMode:'3'}}");
        launchToMain();
        assertFalse(AppConfig.showAd);
        // A stored channel value of "0" is the blocking case of the rule above.
        AppConfig.setHuawei("0");
        reply(200, "{code:200,obj:{adMode:'3',zol:'1'}}");
        launchToMain();
        assertTrue(AppConfig.showAd);
        // no obj or another code: closeAd alone decides
        reply(200, "{code:200,closeAd:1}");
        launchToMain();
        assertTrue(AppConfig.adClosed);
        // closeAd 0 sets adClosed back to false after the true just before, even though code is
        // 404.
        reply(200, "{code:404,closeAd:0}");
        launchToMain();
        assertFalse(AppConfig.adClosed);
    }

    @Test
    public void appKeyPathStoresAppValuesWithoutStatusRule() throws Exception {
        // Key "1" takes the app key path, which sends a fixed key in the body in place of the
        // AppConfig key.
        AppConfig.setKey("1");
        reply(200, "{code:200,obj:{status:'0',huawei:'7.6',appName:'搬家',vivo:'v',xiaomi:'x',oppo:'o',three:'t',zol:'1'}}");
        launchToMain();
        assertEquals("key=choajd.vjiad.vjaddp", server.takeRequest().getBody().readUtf8());
        assertEquals(Arrays.asList("搬家", "7.6", "v", "x", "o", "t"), Arrays.asList(AppConfig.getAppName(),
                AppConfig.getHuawei(), AppConfig.getVivo(), AppConfig.getXiaomi(), AppConfig.getOppo(), AppConfig.getThree()));
        // On this path status '0' with '7.6' leaves ads open, unlike the ad key path, and zol '1'
        // keeps showAd false.
        assertFalse(AppConfig.adClosed);
        assertFalse(AppConfig.showAd);
        // the stored huawei value "0" blocks, and then ads show; an empty ad code id takes this path and closes ads
        AppConfig.setKey("moving_ad_key");
        // Although the key is back to the ad key, the empty ad code id still sends the app key
        // request, as the body asserted below shows.
        AppConfig.setAdCodeId("");
        reply(200, "{code:200,obj:{huawei:'0',zol:'1'}}");
        launchToMain();
        assertEquals("key=choajd.vjiad.vjaddp", server.takeRequest().getBody().readUtf8());
        assertTrue(AppConfig.showAd);
        assertTrue(AppConfig.adClosed);
    }

    @Test
    public void failedRequestIsMadeThreeTimesThenGoesOn() {
        // Each key path sends a failing request three times and then still goes on to
        // MainActivity, so the count grows by 3 per key: 3, then 6.
        int requests = 0;
        for (String key : new String[]{"moving_ad_key", "1"}) {
            AppConfig.setKey(key);
            for (int i = 0; i < 3; i++) {
                reply(500, "");
            }
            launchToMain();
            assertEquals(requests += 3, server.getRequestCount());
        }
        reply(500, "");
        reply(200, "{code:200,obj:{adMode:'5'}}");
        launchToMain();
        // Six failed requests, then one more failure and a success make 8; the success is the
        // reply that is applied, setting adMode to 5.
        assertEquals(8, server.getRequestCount());
        assertEquals(5, AppConfig.adMode);
    }

    @Test
    public void policyPagesLoadServerUrlThenRunScripts() throws Exception {
        // The id sent for type 1 is the type 0 id with ".UserRule" added; both requests also send
        // channelId huawei.
        String[] umengIds = {"choajd.vjiad.vjaddp", "choajd.vjiad.vjaddp.UserRule"};
        for (int type = 0; type < 2; type++) {
            // pageUrl is relative; the activity puts a fixed base URL in front of it, as the next
            // assert shows.
            reply(200, "{code:200,obj:{pageUrl:'p" + type + ".html'}}");
            WebView webView = openPolicy(type);
            assertEquals("https://pages.apphost.example/m/p" + type + ".html", shadowOf(webView).getLastLoadedUrl());
            assertEquals("umengid=" + umengIds[type] + "&channelId=huawei", server.takeRequest().getBody().readUtf8());
            ScriptShadow.scripts.clear();
            // Cleared just before, so the list holds only what finishing the load runs: first the
            // company name, then the app name.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
            assertEquals(Arrays.asList("setCompany('手机搬家示例科技有限公司')", "textModify('手机搬家')"), ScriptShadow.scripts);
        }
    }

    @Test
    public void policyPagesFallBackToBundledPages() throws Exception {
        String[] pages = {"privacy_policy.html", "user_agreement.html"};
        for (int type = 0; type < 2; type++) {
            // One reply per open: the first open of each type gets code 404 in the JSON and the
            // second gets HTTP 500, and both must load the bundled asset.
            reply(200, "{code:404}");
            reply(500, "");
            for (int i = 0; i < 2; i++) {
                WebView webView = openPolicy(type);
                assertEquals("file:///android_asset/" + pages[type], shadowOf(webView).getLastLoadedUrl());
            }
            // The "\\A" delimiter makes the whole stream one token; the bundled page must define
            // both functions that onPageFinished calls.
            String page = new Scanner(RuntimeEnvironment.getApplication().getAssets().open(pages[type]), "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("function setCompany(name)") && page.contains("function textModify(appName)"));
        }
    }

    private static void domain(String url) {
        System.setProperty("rxhttp.domain", url);
    }

    private void reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    private static List<Object> state() {
        // Order matches the asserted lists; adDelayMs is a long, so the expected value there is
        // written 180000L.
        return Arrays.asList(AppConfig.adClosed, AppConfig.showAd, AppConfig.adMode, AdBaseActivity.adDelayMs);
    }

    private static void launchToMain() {
        // setup() runs create, start and resume; the config request finishes later, so next()
        // waits for the started activity.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        // peek leaves the intent in place while waiting up to 30000 ms; get then takes it, so the
        // next call waits for a new start.
        UiTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static WebView openPolicy(int type) {
        // The "type" extra picks the page: 0 for the privacy policy, 1 for the user agreement.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(choajd.vjiad.vjaddp.R.id.webView);
        // Waits for any URL to load, so both the server page and the bundled fallback can be
        // checked by the caller.
        UiTest.await(() -> shadowOf(webView).getLastLoadedUrl() != null, 30000);
        return webView;
    }
}
