// Stands in for com.quexin.pickmedialib.FileUtils of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

import java.io.File;

public class FileUtils {
    /**
     * Makes the folder and its parents; true when the folder is there afterwards.
     */
    public static boolean mkdirs(String path) {
        File folder = new File(path);
        folder.mkdirs();
        return folder.isDirectory();
    }
}
