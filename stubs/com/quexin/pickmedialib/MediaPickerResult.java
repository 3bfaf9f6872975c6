// Stands in for com.quexin.pickmedialib.MediaPickerResult of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

import java.util.ArrayList;

/**
 * What a pick gave: not a success when it was cancelled, with the request code of its parameter.
 */
public class MediaPickerResult {
    private final boolean success;
    private final int requestCode;
    private final ArrayList<MediaModel> mediaList;

    MediaPickerResult(boolean success, int requestCode, ArrayList<MediaModel> mediaList) {
        this.success = success;
        this.requestCode = requestCode;
        this.mediaList = mediaList;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }
}
