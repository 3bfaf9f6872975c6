package com.ai.moving.mobile;

import static com.ai.moving.mobile.UiTest.findText;
import static com.ai.moving.mobile.UiTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.NewActivity;
import com.ai.moving.mobile.activity.OldActivity;
import com.ai.moving.mobile.activity.ScanActivity;
import com.ai.moving.mobile.activity.TransmissionActivity;
import com.ai.moving.mobile.util.AppState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.util.CodeUtils;
import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** 互传: the new phone receives (NewActivity), the old phone picks, scans and sends (OldActivity, ScanActivity, TransmissionActivity). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened here is kept so close() can destroy it after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void device() {
        // The camera permission lets ScanActivity start its scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy(); // leaves EventBus
        }
        // AppState is static and outlives a test, so each field is reset before the next test
        // runs.
        AppState.mediaList.clear();
        AppState.transmissionStatuses.clear();
        AppState.address = "";
        AppState.transmissionType = 0;
        AppState.receiveLog = "";
        AppState.waitingState = 0;
    }

    @Test
    public void twoFilesGoFromTheOldPhoneToTheNewOne() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Activity closed = open(NewActivity.class, null);
        tap(decor(closed), "开始接收");
        String address = qrCode(closed);
        assertEquals("127.0.0.1", address);
        // Destroying the receive screen stops it listening. The send then fails and nothing is
        // saved in Pictures.
        opened.remove(0).destroy(); // a closed receive screen takes no files
        Activity refused = send(R.id.btn_image, address, "发送失败！请检查两台设备是否在同一网络下！", write("DCIM/late.jpg", 1000));
        assertNull(findText(decor(refused), "传输完成"));
        assertFalse(new File(App.getAppInstance().getPicturesPath(), "late.jpg").exists());
        close(refused);

        Activity receiver = open(NewActivity.class, null);
        tap(decor(receiver), "开始接收");
        // Waits until a connection to AppState.PORT succeeds.
        UiTest.await(TransferTest::listening, 5000); // the receiver takes files again within a second
        File image = write("DCIM/家庭 合影.jpg", 300_000);
        // This file has the same name but comes from another folder. The receiver keeps both,
        // saving this one as "家庭 合影 (1).jpg".
        File sameName = write("Download/家庭 合影.jpg", 200_000);
        File video = write("Movies/clip.mp4", 2_000_000);
        // Two sends: the two images together, then the video. The button is chosen by whether the
        // first file is the video.
        for (File[] pick : new File[][]{{image, sameName}, {video}}) {
            Activity sender = send(pick[0] == video ? R.id.btn_video : R.id.btn_image, address, "发送完成！", pick);
            assertNotNull(findText(decor(sender), "传输完成"));
            close(sender);
        }

        String log = ((TextView) receiver.findViewById(R.id.tv_waiting_connection)).getText().toString();
        assertTrue(log, log.contains("已接收：家庭 合影.jpg") && log.contains("已接收：家庭 合影 (1).jpg") && log.contains("已接收：clip.mp4"));
        Activity reopened = open(NewActivity.class, null);
        tap(decor(reopened), "开始接收");
        // The receive log lives in AppState, so a new receive screen shows it unchanged.
        assertEquals(log, ((TextView) reopened.findViewById(R.id.tv_waiting_connection)).getText().toString());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(App.getAppInstance().getPicturesPath(), "家庭 合影.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(sameName.toPath()), Files.readAllBytes(new File(App.getAppInstance().getPicturesPath(), "家庭 合影 (1).jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(App.getAppInstance().getMoviesPath(), "clip.mp4").toPath()));
    }

    @Test
    public void aSendWithNobodyListeningFails() throws Exception {
        // runs first (name order): no receiver listens on this machine yet
        Activity sender = send(R.id.btn_image, "127.0.0.1", "发送失败！请检查两台设备是否在同一网络下！", write("DCIM/a.png", 1000));
        // After a failed send the list still waits and the address is cleared. An empty address is
        // what tells the transfer tab that no send is running.
        assertNotNull(findText(decor(sender), "等待传输"));
        assertEquals("", AppState.address);
    }

    @Test
    public void scanAcceptsOnlyAnIPv4Address() throws Exception {
        ScanActivity scanner = (ScanActivity) open(ScanActivity.class, null);
        // In order: an octet above 255, three parts, five parts, a scheme prefix, and no digits.
        String[] others = {"256.1.1.1", "192.168.1", "192.168.1.1.5", "http://192.168.1.2", "一二三"};
        for (int i = 0; i < others.length; i++) {
            scan(scanner, others[i]);
            // Each rejected code adds exactly one toast, so the count after the i-th is i + 1.
            assertEquals(others[i], i + 1, ShadowToast.shownToastCount());
            assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
            assertFalse(scanner.isFinishing());
        }
        // 255 is the highest octet accepted. The address comes back under "ipAddress".
        scan(scanner, "10.0.0.255");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("10.0.0.255", shadowOf(scanner).getResultIntent().getStringExtra("ipAddress"));
    }

    @Test
    public void transferTabKnowsASendInProgress() {
        Activity main = open(MainActivity.class, null);
        UiTest.tapTab(decor(main), 1);
        AppState.mediaList.add(new MediaModel()); // a send of one picture to 192.168.0.2 is running
        AppState.transmissionType = 1;
        AppState.address = "192.168.0.2";
        tap(decor(main), "新手机\n（接收数据）");
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
        // While a send runs, the receive button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(decor(main), "旧手机\n（发送数据）");
        // The send button reopens the running send instead of starting a new one.
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(TransmissionActivity.class.getName(), reopen.getComponent().getClassName());
        Activity sending = open(TransmissionActivity.class, reopen);
        UiTest.await(() -> findText(decor(sending), "等待传输") != null, 5000); // the list of the send in progress

        AppState.address = ""; // the send is over
        tap(decor(main), "新手机\n（接收数据）");
        assertEquals(NewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(decor(main), "旧手机\n（发送数据）");
        assertEquals(OldActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPhoneAsksForStorageThenShowsItsAddress() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies all-files access, so 开始接收 opens the settings page first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        NewActivity receiver = (NewActivity) open(NewActivity.class, null);
        tap(decor(receiver), "开始接收");
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // Cancelling leaves the screen without a QR code.
        shadowOf(receiver).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(((ImageView) receiver.findViewById(R.id.iv_qrcode)).getDrawable());

        // back from a settings page opened for 1025, still without the permission
        receiver.onActivityResult(1025, Activity.RESULT_CANCELED, null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去授权");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The permission is granted before the settings result comes back.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(receiver).receiveResult(settings, Activity.RESULT_OK, null);
        UiTest.idle();
        // no Wi-Fi address: the code says 0.0.0.0 and a hint asks for one network
        assertEquals("0.0.0.0", qrCode(receiver));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** OldActivity: pick the files, scan the code, then TransmissionActivity sends them and shows the result. */
    private Activity send(int button, String scanned, String result, File... files) throws Exception {
        Activity old = open(OldActivity.class, null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"); // no hotspot here
        old.findViewById(button).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The first picked file makes the ClipData and the rest are added as items, like a
        // multi-select result.
        ClipData pick = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            pick.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(pick);
        shadowOf(old).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent scan = shadowOf(app).getNextStartedActivity();
        ScanActivity scanner = (ScanActivity) open(ScanActivity.class, scan);
        scan(scanner, scanned);
        // Robolectric does not route results between activities, so the scanner's result is handed
        // to OldActivity here.
        shadowOf(old).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(old.isFinishing());
        Activity sender = open(TransmissionActivity.class, shadowOf(app).getNextStartedActivity());
        // The send runs in the background. This waits up to 20 s for the result dialog.
        UiTest.await(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), result) != null, 20000);
        return sender;
    }

    /** 知道了 on the result dialog finishes the send screen, and Android then destroys it. */
    private void close(Activity sender) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        assertTrue(sender.isFinishing());
        // The send screen was the last controller opened in send().
        opened.remove(opened.size() - 1).destroy();
    }

    /** The camera is missing: hands the decoded text to the callback that ScanActivity gave DefaultCameraScan. */
    private static void scan(ScanActivity scanner, String text) throws Exception {
        // These private field names are read by reflection. If either is renamed, this throws
        // NoSuchFieldException.
        Field cameraScan = ScanActivity.class.getDeclaredField("cameraScan");
        Field callback = DefaultCameraScan.class.getDeclaredField("mOnScanResultCallback");
        cameraScan.setAccessible(true);
        callback.setAccessible(true);
        ((CameraScan.OnScanResultCallback) callback.get(cameraScan.get(scanner))).onScanResultCallback(new Result(text, null, null, BarcodeFormat.QR_CODE));
        UiTest.idle();
        // CameraX settles on no camera only while the clock runs; then onDestroy's release returns
        Field provider = DefaultCameraScan.class.getDeclaredField("mCameraProviderFuture");
        provider.setAccessible(true);
        UiTest.await(((Future<?>) provider.get(cameraScan.get(scanner)))::isDone, 20000);
    }

    private static boolean listening() {
        // A successful connection means the receiver is listening.
        try (Socket probe = new Socket("127.0.0.1", AppState.PORT)) {
            return true; // sends nothing: the receiver saves no file
        } catch (IOException e) {
            return false;
        }
    }

    private static String qrCode(Activity receiver) {
        return CodeUtils.parseQRCode(((BitmapDrawable) ((ImageView) receiver.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // A null intent makes Robolectric use a default one for the class.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs work posted during create and resume before the activity is used.
        UiTest.idle();
        return controller.get();
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // The size is the seed, so the same size always gives the same bytes. Here every size
        // differs, so the byte comparisons tell the files apart.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
