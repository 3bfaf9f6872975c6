/*
 * Opens a file in another app. open builds an ACTION_VIEW intent with a content URI from
 * FileProvider and a MIME type, grants read access, and starts it. The image, video and audio
 * helpers pass fixed wildcard types. openFile looks the type up from the file's suffix.
 */
package com.ai.moving.mobile.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in another app through the FileProvider.
 */
public class FileOpener {

    public static void openImage(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openVideo(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openAudio(Context context, File file) {
        open(context, file, "audio/*");
    }

    /**
     * The type comes from the file's suffix; an unknown suffix lets the user choose any app.
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Lower-cased because MimeTypeMap matches lower-case extensions: "Song.MP3" gives "mp3". A
        // name with no dot uses the whole name, which rarely matches a type.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        open(context, file, type == null ? "*/*" : type);
    }

    private static void open(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, and the file must lie in
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, "choajd.vjiad.vjaddp.fileprovider", file), type);
        // Without this grant, the receiving app can't read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
