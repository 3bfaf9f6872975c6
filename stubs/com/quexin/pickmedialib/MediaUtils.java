// Stands in for com.quexin.pickmedialib.MediaUtils of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {
    /**
     * The library can't see the app's R, so the kinds without a thumbnail show a system icon (by type).
     */
    private static final int[] ICONS = {android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_call,
            android.R.drawable.ic_media_play, android.R.drawable.ic_lock_silent_mode_off};

    public interface Callback {
        void onResult(ArrayList<MediaModel> list);
    }

    public static void loadImages(Context context, Callback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, callback);
    }

    public static void loadVideos(Context context, Callback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, callback);
    }

    public static void loadAudio(Context context, Callback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, callback);
    }

    /**
     * Reads the MediaStore on a worker thread, newest first, and hands the list to the main thread.
     */
    private static void load(Context context, Uri uri, int type, Callback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            Cursor cursor = appContext.getContentResolver().query(uri, null, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = column(cursor, MediaStore.MediaColumns.DATA);
                    if (path != null) {
                        list.add(create(appContext, new File(path), type, cursor));
                    }
                }
                cursor.close();
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(list));
        }).start();
    }

    /**
     * A model of the file, taking name, size, date, duration and sizes from the cursor's current
     * row where it has them (cursor may be null), else from the file itself.
     */
    static MediaModel create(Context context, File file, int type, Cursor cursor) {
        MediaModel model = new MediaModel();
        model.setType(type);
        model.setIcon(ICONS[type]);
        model.setFile(file);
        model.setPath(file.getAbsolutePath());
        String name = column(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
        model.setName(name != null ? name : file.getName());
        String size = column(cursor, MediaStore.MediaColumns.SIZE);
        model.setSize(size != null ? Long.parseLong(size) : file.length());
        model.setSizeText(Formatter.formatFileSize(context, model.getSize()));
        // DATE_MODIFIED is in seconds
        String modified = column(cursor, MediaStore.MediaColumns.DATE_MODIFIED);
        long time = modified != null ? Long.parseLong(modified) * 1000 : file.lastModified();
        model.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time)));
        if (type == 2 || type == 3) {
            model.setDuration(number(column(cursor, MediaStore.Video.Media.DURATION)));
            model.setWidth((int) number(column(cursor, MediaStore.MediaColumns.WIDTH)));
            model.setHeight((int) number(column(cursor, MediaStore.MediaColumns.HEIGHT)));
            if (type == 2 && model.getDuration() == 0) {
                readVideo(model);
            }
            model.setDurationText(formatTime((int) model.getDuration()));
        }
        return model;
    }

    /**
     * Duration and sizes of a video file that the MediaStore did not give; they stay 0 when it
     * can't be read.
     */
    private static void readVideo(MediaModel model) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(model.getPath());
            model.setDuration(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            model.setWidth((int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            model.setHeight((int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The text of a column of the cursor's current row, null when the cursor or the column is missing.
     */
    static String column(Cursor cursor, String name) {
        int index = cursor == null ? -1 : cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(String text) {
        return text == null ? 0 : Long.parseLong(text);
    }

    public static void refreshGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Deletes the file; the scan then drops it from the MediaStore.
     */
    public static boolean deleteFile(Context context, String path) {
        boolean deleted = new File(path).delete();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return deleted;
    }

    public static String formatTime(int ms) {
        return String.format(Locale.getDefault(), "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
