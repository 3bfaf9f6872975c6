/*
 * Checks picture compression from the home tab, ToolActivity's grid and buttons, and the lists of
 * AllMediaActivity, with files written to Robolectric's external storage and MediaStore queries
 * answered by MediaStoreProvider. Native graphics mode makes Bitmap, Canvas and JPEG encoding do
 * real pixel work, so the compressed output can be checked for size, orientation and colour.
 * MediaStoreProvider.image is static and has to be set before the provider is built and before any
 * activity queries it. open and row wait for list text and find rows the way a finger would.
 */
package com.ai.moving.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.AllFileActivity;
import com.ai.moving.mobile.activity.AllMediaActivity;
import com.ai.moving.mobile.activity.PicCompressActivity;
import com.ai.moving.mobile.activity.ToolActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** 图片压缩 from the home tab, the tool hub ToolActivity and the media lists of AllMediaActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    @Test
    public void compressPictureFromHome() throws Exception {
        // 400x200, left half red, right half blue, stored turned: EXIF orientation 6 (turn 90° clockwise to show)
        File picture = file("DCIM/photo.jpg", null);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // Blue fills everything first, then only the left 200x200 is painted red.
        canvas.clipRect(0, 0, 200, 200);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(picture.getPath());
        // Orientation 6 makes the stored 400x200 image show as 200x400.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        MediaStoreProvider.image = picture;
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiTest.tap(main.getWindow().getDecorView(), "图片压缩");
        // peek leaves the pick request in place, so its result can be delivered below.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // The picked URI ends in row 1, and the provider's DATA column gives the path that arrives
        // as "picPath".
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        UiTest.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(picture.getPath(), started.getStringExtra("picPath"));

        PicCompressActivity compress = Robolectric.buildActivity(PicCompressActivity.class, started).setup().get();
        // Defaults: pixel bar at 40 and quality shown as 50%.
        assertEquals(40, ((SeekBar) compress.findViewById(R.id.sbPixel)).getProgress());
        assertEquals("50%", ((TextView) compress.findViewById(R.id.tv_quality)).getText().toString());
        compress.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // The activity finishes once compression is done, so finishing marks the end of the work.
        UiTest.await(compress::isFinishing, 20000);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());

        File[] outs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "手机搬家").listFiles();
        assertEquals(1, outs.length);
        assertTrue(outs[0].getName().endsWith(".jpg") && outs[0].length() < picture.length());
        // The saved file is passed to the media scanner, so it appears in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(outs[0].getPath()));
        // turned upright and halved: 100x200, the red left half now on top
        Bitmap result = BitmapFactory.decodeFile(outs[0].getPath());
        assertEquals("100x200", result.getWidth() + "x" + result.getHeight());
        // Sampled at (50, 40) in the top half and (50, 160) in the bottom half, clear of the
        // colour edge at y = 100.
        assertTrue(Color.red(result.getPixel(50, 40)) > 200 && Color.blue(result.getPixel(50, 40)) < 60);
        assertTrue(Color.blue(result.getPixel(50, 160)) > 200 && Color.red(result.getPixel(50, 160)) < 60);
    }

    @Test
    public void toolHubOpensEachScreenAfterStoragePermission() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        int uid = android.os.Process.myUid();
        // Access denied, so the first click must ask for it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, packageName, AppOpsManager.MODE_ERRORED);
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
        UiTest.idle();
        RecyclerView grid = tool.findViewById(R.id.rvFileManage);
        // Five grid cells are laid out.
        assertEquals(5, grid.getChildCount());

        // without all files access the settings page is asked for; coming back granted opens the screen
        grid.getChildAt(0).performClick();
        UiTest.idle();
        Intent settings = shadowOf(tool).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, packageName, AppOpsManager.MODE_ALLOWED);
        shadowOf(tool).receiveResult(settings, Activity.RESULT_OK, null);
        UiTest.idle();
        assertOpens(tool, AllMediaActivity.class, 1);

        for (int i = 1; i < 5; i++) {
            grid.getChildAt(i).performClick();
            UiTest.idle();
            // Cells 1 to 3 open media types 2 to 4; cell 4 opens AllFileActivity, whose type is
            // not checked.
            assertOpens(tool, i == 4 ? AllFileActivity.class : AllMediaActivity.class, i + 1);
        }
        int[] buttons = {R.id.ibTool1, R.id.ibTool2, R.id.ibTool3, R.id.ibTool4};
        Class<?>[] opens = {AllFileActivity.class, AllMediaActivity.class, AllMediaActivity.class, AllMediaActivity.class};
        // The types match the buttons one for one; AllFileActivity's 0 is unused, since
        // assertOpens checks the type only for AllMediaActivity.
        int[] types = {0, 4, 1, 2};
        for (int i = 0; i < 4; i++) {
            tool.findViewById(buttons[i]).performClick();
            UiTest.idle();
            assertOpens(tool, opens[i], types[i]);
        }
    }

    private static void assertOpens(Activity from, Class<?> screen, int type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (screen == AllMediaActivity.class) {
            // getIntExtra falls back to 0, so a missing type reads as 0.
            assertEquals(type, next.getIntExtra("type", 0));
        }
    }

    @Test
    public void mediaListsShowTheMediaStoreAndOpenInAViewer() throws Exception {
        // Three bytes, not a real image: the list only needs the row to show the name.
        MediaStoreProvider.image = file("DCIM/photo.jpg", new byte[]{1, 2, 3});
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);

        AllMediaActivity images = open(1, "photo.jpg");
        row(images, "photo.jpg").performClick();
        Intent view = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://choajd.vjiad.vjaddp.fileprovider/external/DCIM/photo.jpg image/*",
                view.getData() + " " + view.getType());

        // The provider gives an empty cursor for video URIs, so the empty text shows.
        open(2, "暂无视频");
    }

    @Test
    public void archivesOnStorageAndZipExtraction() throws Exception {
        File zip = file("Download/photos.v2.zip", null);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes());
        }
        file("Download/old.rar", new byte[]{1, 2});
        // Counted with photos.v2.zip and old.rar: 3 rows. tiny.zip is only one byte, and notes.txt
        // and photos.zip.txt do not end in an archive suffix.
        file("b/c/Deep.7Z", new byte[]{1, 2});
        file("tiny.zip", new byte[]{1});
        file("notes.txt", new byte[]{1, 2});
        file("photos.zip.txt", new byte[]{1, 2});

        // .zip, .rar and .7z as the last suffix, in any case, over one byte, anywhere on storage
        AllMediaActivity archives = open(4, "photos.v2.zip");
        assertEquals(3, ((RecyclerView) archives.findViewById(R.id.recycler_picker_media)).getAdapter().getItemCount());

        // Archives listed here are extracted into Documents/手机搬家, not next to themselves.
        File documents = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "手机搬家");
        for (String refused : new String[]{"old.rar", "Deep.7Z"}) {
            row(archives, refused).performClick();
            UiTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
            assertEquals("暂不支持此类型解压！", ShadowToast.getTextOfLatestToast());
        }
        // A refused type leaves no folder behind.
        assertFalse(new File(documents, "old").exists() || new File(documents, "Deep").exists());

        row(archives, "photos.v2.zip").performClick();
        UiTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        UiTest.await(() -> "解压成功，请至全部文件列表中查看".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Only the last ".zip" is dropped, so photos.v2.zip extracts into photos.v2.
        assertEquals("hello", new String(Files.readAllBytes(new File(documents, "photos.v2/a.txt").toPath())));
    }

    /** AllMediaActivity of this type, once its list (read on a worker thread) shows the text. */
    private static AllMediaActivity open(int type, String shows) {
        // "type" picks the list: 1 images, 2 videos, 4 archives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllMediaActivity.class).putExtra("type", type);
        AllMediaActivity activity = Robolectric.buildActivity(AllMediaActivity.class, intent).setup().get();
        UiTest.await(() -> UiTest.findText(activity.getWindow().getDecorView(), shows) != null, 10000);
        return activity;
    }

    /** The list row that shows this name. */
    private static View row(Activity activity, String name) {
        View view = UiTest.findText(activity.getWindow().getDecorView(), name);
        // Climbs from the text view to the RecyclerView's direct child, which is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static File file(String path, byte[] bytes) throws Exception {
        // Paths are relative to Robolectric's external storage; parent folders are made first, and
        // null bytes leave the file to the caller.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        if (bytes != null) {
            Files.write(file.toPath(), bytes);
        }
        return file;
    }

    /** The MediaStore, holding one picture (row 1) and no videos or audio. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; tests set it before building.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the path and name columns, which is all the code here reads back.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
            // the picker hands back .../images/media/1, the list asks .../images/media
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{image.getPath(), image.getName()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // true reports a successful start, so the provider is used.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Not used by these tests: no type, insert, delete or update is served.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
