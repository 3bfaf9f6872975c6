// Stands in for com.quexin.pickmedialib.MediaPickerContract of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Asks the system's picker for images, videos or contacts and turns what it hands back into
 * MediaModels: media files by their path (copied into the cache when the provider gives none),
 * contacts as their vCard in a .vcf file in the cache.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    private Context context;
    private MediaPickerParameter parameter;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.parameter = input;
        Intent intent;
        if (input.type == 1) {
            intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        } else if (input.type == 2) {
            intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        if (input.maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
            if (intent.getData() != null && !uris.contains(intent.getData())) {
                uris.add(intent.getData());
            }
            for (Uri uri : uris) {
                if (list.size() == parameter.maxCount) {
                    break;
                }
                try {
                    list.add(parameter.type == 1 ? readContact(uri) : readMedia(uri));
                } catch (IOException e) {
                    // An item that can't be read is left out
                    e.printStackTrace();
                }
            }
        }
        // Cancelled, or nothing that could be read
        return new MediaPickerResult(!list.isEmpty(), parameter.requestCode, list);
    }

    private MediaModel readMedia(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return MediaUtils.create(context, new File(uri.getPath()), parameter.type, null);
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        try {
            String data = MediaUtils.column(cursor, MediaStore.MediaColumns.DATA);
            File file;
            if (data != null) {
                file = new File(data);
            } else {
                String name = MediaUtils.column(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                file = copy(uri, name != null ? name : uri.getLastPathSegment());
            }
            return MediaUtils.create(context, file, parameter.type, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The contact's vCard, saved as "<name>.vcf" in the cache.
     */
    private MediaModel readContact(Uri uri) throws IOException {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            throw new FileNotFoundException("no contact " + uri);
        }
        String lookupKey = cursor.getString(0);
        String name = cursor.getString(1);
        cursor.close();
        File file = copy(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey), name + ".vcf");
        return MediaUtils.create(context, file, 1, null);
    }

    private File copy(Uri uri, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }
}
