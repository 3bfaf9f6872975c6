// Stands in for com.quexin.pickmedialib.MediaPickerParameter of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

/**
 * What to pick: images (the default), videos or contacts, at most maxCount items; requestCode comes
 * back in the result.
 */
public class MediaPickerParameter {
    int type = 0;
    int maxCount = 1;
    int requestCode = 0;

    public MediaPickerParameter image() {
        type = 0;
        return this;
    }

    public MediaPickerParameter video() {
        type = 2;
        return this;
    }

    public MediaPickerParameter contact() {
        type = 1;
        return this;
    }

    public MediaPickerParameter maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
