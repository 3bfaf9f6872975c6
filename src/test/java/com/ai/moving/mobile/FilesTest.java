/*
 * Drives AllFileActivity and PickerFilePathActivity against a real directory tree under
 * target/sdcard, which tree() deletes, rebuilds and sets as external storage before each test. The
 * helpers find rows by their visible text, long-press for the item menu, type into dialogs and
 * read the latest toast, so each test acts through the screen and then checks both the files on
 * disk and the adapter data. Popups, dialogs and toasts are read as the latest one shown, so a
 * helper has to run right after the action that shows it. The h900dp qualifier makes the screen
 * tall, so more rows are laid out at once for row() to find.
 */
package com.ai.moving.mobile;

import static com.ai.moving.mobile.UiTest.findText;
import static com.ai.moving.mobile.UiTest.idle;
import static com.ai.moving.mobile.UiTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.AllFileActivity;
import com.ai.moving.mobile.activity.PickerFilePathActivity;
import com.ai.moving.mobile.entity.HomeFileModel;
import com.ai.moving.mobile.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AllFileActivity and PickerFilePathActivity on a storage tree that each test makes afresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FilesTest {
    /**
     * The FileProvider URI prefix for files under root; view and share intents are compared
     * against it plus the path relative to root.
     */
    private static final String PROVIDER = "content://choajd.vjiad.vjaddp.fileprovider/external/";
    private final File root = new File("target/sdcard").getAbsoluteFile(); // one path: FileProvider keeps its roots
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void tree() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // a device has one: Environment.isExternalStorageManager() reads it
        // Activities list this directory as the storage root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Removes whatever a previous test left, so each test starts from the same entries.
        FileUtils.deleteDir(root.getPath());
        new File(root, "docs/sub").mkdirs();
        new File(root, "Android").mkdirs();
        // Each file holds its own name as text, which checkModeZipsAndDeletesTheCheckedItems reads
        // back after extraction; ".hidden" checks that dot files are left out.
        for (String name : new String[]{"docs/a.txt", "docs/sub/deep.txt", "note.txt", "clip.mp4", "song.mp3", ".hidden"}) {
            Files.write(new File(root, name).toPath(), name.getBytes());
        }
        // A real PNG, so the list can decode it into a thumbnail.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, 1), "png", new File(root, "pic.png"));
        // One directory entry and one file, so extraction must create pack/dir/in.txt.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
            zip.putNextEntry(new ZipEntry("dir/"));
            zip.putNextEntry(new ZipEntry("dir/in.txt"));
            zip.write("in".getBytes());
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent... intent) {
        // A null intent when none is given lets Robolectric make a default one; idle() then runs
        // work the activity posted while starting.
        T activity = Robolectric.buildActivity(type, intent.length > 0 ? intent[0] : null).setup().get();
        idle();
        return activity;
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View row(Activity a, String name) {
        View v = findText(decor(a), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static List<String> names(Activity a) {
        List<View> lists = new ArrayList<>();
        UiTest.collect(decor(a), RecyclerView.class, lists);
        List<String> names = new ArrayList<>();
        // Reads the adapter data of the first RecyclerView, not the views, so rows that are not
        // laid out are counted too.
        for (Object m : ((BaseQuickAdapter<?, ?>) ((RecyclerView) lists.get(0)).getAdapter()).getData()) {
            names.add(((HomeFileModel) m).getFileName());
        }
        return names;
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private List<String> sort(Activity a, String order) {
        // layout_sort opens the sort popup, and the order is picked by the text of its item.
        a.findViewById(R.id.layout_sort).performClick();
        tap(popup(), order);
        return names(a);
    }

    /** Long-presses the row with a finger (down, held, up), then taps an item of the menu it opens. */
    private View menu(Activity a, String name, int item) {
        View row = row(a, name);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 9, 9, 0));
        // One second held between down and up is past the long-press timeout; point (9, 9) lies
        // inside the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 9, 9, 0));
        popup().findViewById(item).performClick();
        idle();
        // For menu items that only show a toast, this is whatever dialog showed last, and callers
        // ignore it.
        return dialog();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String input(String text) {
        List<View> edits = new ArrayList<>();
        UiTest.collect(dialog(), EditText.class, edits);
        ((EditText) edits.get(0)).setText(text);
        tap(dialog(), "确定");
        return toast();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void allFilesAccess(int mode) {
        // Sets the all files access op for this app's uid: MODE_ERRORED denies it and MODE_ALLOWED
        // grants it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void withoutPermissionTheEmptyTextAsksAndATapRequestsIt() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        AllFileActivity a = open(AllFileActivity.class);
        // Without access, both back and iv_cancel must finish the screen.
        a.onBackPressed();
        AllFileActivity b = open(AllFileActivity.class);
        b.findViewById(R.id.iv_cancel).performClick();
        assertTrue(a.isFinishing() && b.isFinishing());
        a = open(AllFileActivity.class);
        tap(decor(a), "点击授权读取手机文件");
        Intent settings = started();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Access is granted before the settings result comes back, so the screen reloads and lists
        // the tree.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(names(a).contains("note.txt"));
    }

    @Test
    public void listHidesDotFilesAndAndroidAndShowsCountsDatesAndIcons() {
        // An upper-case "ANDROID" is left out as well, so the Android folder is skipped whatever
        // its case.
        new File(root, "ANDROID").mkdirs();
        Activity main = open(MainActivity.class);
        tap(decor(main), "全部文件");
        // Opened with the intent that the home tab's "全部文件" started, so that entry point is
        // checked too.
        AllFileActivity a = open(AllFileActivity.class, started());
        String[] rows = {"clip.mp4", "docs", "note.txt", "pack.zip", "pic.png", "song.mp3"};
        assertEquals(Arrays.asList(rows), names(a));
        // docs holds a.txt and the folder sub, so its count reads "2项".
        assertNotNull(findText(row(a, "docs"), "2项"));
        assertNotNull(findText(row(a, "note.txt"), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new File(root, "note.txt").lastModified())));
        // pic.png expects -1: its image is a decoded thumbnail, not a resource, and the loop
        // starts only once that thumbnail has arrived.
        int[] icons = {R.mipmap.ic_video, R.mipmap.ic_file_folder, R.mipmap.ic_all_file, R.mipmap.ic_file_zip, -1, R.mipmap.ic_music};
        ImageView thumb = row(a, "pic.png").findViewById(R.id.iv_item_home_file);
        UiTest.await(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000);
        for (int i = 0; i < rows.length; i++) {
            ImageView icon = row(a, rows[i]).findViewById(R.id.iv_item_home_file);
            assertEquals(rows[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void folderEntersAndTheFolderLineGoesBackToItsRow() {
        // Thirty folders f10 to f39 push f35 off the first screen, so the list is scrolled first
        // to give row() a view.
        for (int i = 10; i < 40; i++) new File(root, "f" + i).mkdirs();
        AllFileActivity a = open(AllFileActivity.class);
        ((RecyclerView) a.findViewById(R.id.recycler_home)).scrollToPosition(names(a).indexOf("f35"));
        idle();
        row(a, "f35").performClick();
        idle();
        assertNotNull(findText(decor(a), "空文件夹！"));
        // The folder line holds the parent path; tapping it goes back to root with the list placed
        // at f35, so the first row, clip.mp4, is not laid out.
        tap(decor(a), "返回上一级\n" + root + "/f35");
        assertTrue(findText(decor(a), root.getPath()) != null && findText(decor(a), "f35") != null && findText(decor(a), "clip.mp4") == null);
    }

    @Test
    public void aFileOpensInAViewerAndAZipAsksAndExtractsNextToItself() throws Exception {
        AllFileActivity a = open(AllFileActivity.class);
        row(a, "note.txt").performClick();
        Intent view = started();
        // The MIME type follows the suffix (.txt gives text/plain), and the viewer gets read
        // permission on the provider URI.
        assertEquals(Intent.ACTION_VIEW + " text/plain", view.getAction() + " " + view.getType());
        assertEquals(PROVIDER + "note.txt", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        row(a, "pack.zip").performClick();
        idle();
        assertNotNull(findText(dialog(), "是否需要解压此文件？"));
        tap(dialog(), "是");
        UiTest.await(() -> "解压成功！".equals(toast()), 10000);
        // Extraction goes next to the archive, into a folder named after it without ".zip".
        assertEquals("in", read("pack/dir/in.txt"));
        assertTrue(names(a).contains("pack"));
    }

    @Test
    public void sortPopupOrdersByTypeDateAndName() {
        // Backdated by 3 and 2 days, so by date these two come first, note.txt before song.mp3.
        new File(root, "note.txt").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        new File(root, "song.mp3").setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        new File(root, "Big").mkdirs();
        AllFileActivity a = open(AllFileActivity.class);
        // By type: folders, then archive, video, audio, text and image.
        assertEquals(Arrays.asList("Big", "docs", "pack.zip", "clip.mp4", "song.mp3", "note.txt", "pic.png"), sort(a, "按类型"));
        assertEquals(Arrays.asList("note.txt", "song.mp3", "Big", "docs", "pack.zip", "clip.mp4", "pic.png"), sort(a, "按时间"));
        assertEquals(Arrays.asList("Big", "clip.mp4", "docs", "note.txt", "pack.zip", "pic.png", "song.mp3"), sort(a, "按名称"));
    }

    @Test
    public void itemMenuRenamesChangesSuffixSharesAndDeletesAFolderTree() {
        AllFileActivity a = open(AllFileActivity.class);
        menu(a, "note.txt", R.id.iv_op_rename);
        // An empty name only prompts, the same name reports no change, and "memo" keeps the .txt
        // suffix, so the row becomes memo.txt.
        assertEquals("请输入文件名", input(""));
        assertEquals("没任何做修改！", input("note"));
        assertEquals("修改成功！", input("memo"));
        menu(a, "memo.txt", R.id.iv_op_change_suff);
        assertEquals("没任何做修改！", input("txt"));
        assertEquals("修改成功！", input("md"));
        assertTrue(new File(root, "memo.md").exists() && names(a).contains("memo.md") && !new File(root, "note.txt").exists());
        menu(a, "docs", R.id.iv_op_change_suff);
        // Changing the suffix of a folder only shows a toast.
        assertEquals("文件夹无后缀可修改！", toast());
        menu(a, "pic.png", R.id.iv_op_jtfx);
        // Sharing starts a chooser; its EXTRA_INTENT holds the send intent, whose stream is the
        // provider URI.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PROVIDER + "pic.png", String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Deleting a folder removes its subfolder and files as well.
        tap(menu(a, "docs", R.id.iv_op_delete), "确定");
        assertEquals("删除成功！", toast());
        assertFalse(new File(root, "docs").exists() || names(a).contains("docs"));
    }

    @Test
    public void checkModeZipsAndDeletesTheCheckedItems() throws Exception {
        AllFileActivity a = open(AllFileActivity.class);
        tap(decor(a), "选择");
        for (int button : new int[]{R.id.iv_delete, R.id.iv_zip}) {
            a.findViewById(button).performClick();
            // With nothing checked, both delete and zip only show a toast.
            assertEquals("您还未选择文件或文件夹！", toast());
        }
        row(a, "docs").performClick();
        row(a, "note.txt").performClick();
        a.findViewById(R.id.iv_zip).performClick();
        UiTest.await(() -> "压缩成功！".equals(toast()), 10000);
        // "选择" shows again, so a finished zip leaves check mode.
        assertNotNull(findText(decor(a), "选择"));
        List<String> zips = names(a);
        // The new archive's name is not fixed, so it is found as the one .zip other than pack.zip.
        zips.removeIf(n -> !n.endsWith(".zip") || n.equals("pack.zip"));
        row(a, zips.get(0)).performClick();
        idle();
        tap(dialog(), "是");
        UiTest.await(() -> "解压成功！".equals(toast()), 10000);
        String out = zips.get(0).replace(".zip", "/");
        // The archive keeps the folder structure, and each file still holds its own name from
        // tree().
        assertEquals("docs/sub/deep.txt note.txt", read(out + "docs/sub/deep.txt") + " " + read(out + "note.txt"));
        tap(decor(a), "选择");
        row(a, "docs").performClick();
        row(a, "pic.png").performClick();
        a.findViewById(R.id.iv_delete).performClick();
        idle();
        findText(dialog(), "确定").performClick(); // a worker deletes while the progress shows
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && findText(dialog(), "正在删除...") != null);
        UiTest.await(() -> "删除成功！".equals(toast()), 10000);
        assertFalse(new File(root, "docs").exists() || new File(root, "pic.png").exists() || names(a).contains("docs"));
        tap(decor(a), "选择");
        tap(decor(a), "取消");
        // Cancelling check mode hides the operation bar.
        assertEquals(View.GONE, a.findViewById(R.id.ll_home_file_op).getVisibility());
    }

    @Test
    public void pickerShowsFoldersGoesUpAndReturnsTheOneShown() {
        new File(root, "Zeta").mkdirs();
        PickerFilePathActivity a = open(PickerFilePathActivity.class);
        // Only folders, and the Android folder shows here; "Zeta" after "docs" means case is
        // ignored, since by character code "Zeta" would come first.
        assertEquals(Arrays.asList("Android", "docs", "Zeta"), names(a));
        tap(decor(a), "docs");
        tap(decor(a), "sub");
        assertTrue(a.findViewById(R.id.tv_picker_file_empty).isShown());
        a.onBackPressed();
        // Back from sub goes up one level instead of finishing.
        assertEquals(Arrays.asList("sub"), names(a));
        a.findViewById(R.id.top_bar_right_text).performClick();
        // The right text returns the folder shown, docs here, as "movePath".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(root + "/docs", shadowOf(a).getResultIntent().getStringExtra("movePath"));
        a = open(PickerFilePathActivity.class);
        tap(decor(a), "docs");
        a.onBackPressed();
        // Back from docs goes up to root; only back at root finishes.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
