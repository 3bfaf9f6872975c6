/*
 * Row model for the file lists: plain getters and setters plus setFlagAndIcon, which sorts a file
 * by the text after its last dot. The image and video suffix lists are public, and
 * AppState.getReceiveFolder uses them to choose a target folder. Folders are never classified
 * here. The caller sets their flag, icon and count through the setters.
 */
package com.ai.moving.mobile.entity;

import choajd.vjiad.vjaddp.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One row of the file lists. flag: 0 folder, 1 .zip, 2 video, 3 audio, 4 other file, 9 image.
 */
public class HomeFileModel {
    /**
     * Lower-case only, so callers lower the suffix first, as setFlagAndIcon does.
     */
    public static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    public static final List<String> VIDEO_SUFFIXES = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov");
    private static final List<String> AUDIO_SUFFIXES = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr");

    private String fileName;
    private File file;
    private String folderPath;
    /**
     * yyyy-MM-dd
     */
    private String time;
    /**
     * Entry count of a folder, e.g. "3项"; empty for files.
     */
    private String count;
    /**
     * setFlagAndIcon never yields 0, so a folder's 0 must come from setFlag.
     */
    private int flag;
    /**
     * A mipmap resource id, set together with flag.
     */
    private int icon;

    /**
     * Sets flag and icon from the suffix of fileName; folders get theirs from the caller.
     */
    public void setFlagAndIcon() {
        // fileName must be set first, or this throws NullPointerException. "photo.JPG" gives "jpg"
        // and then flag 9. A name with no dot gives -1 + 1 = 0, so the whole name is the suffix:
        // "README" becomes "readme" and then flag 4.
        String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // zip is tested before the lists; since no suffix is in two lists, the order changes no
        // result.
        if (suffix.equals("zip")) {
            flag = 1;
            icon = R.mipmap.ic_file_zip;
        } else if (IMAGE_SUFFIXES.contains(suffix)) {
            flag = 9;
            icon = R.mipmap.ic_pic;
        } else if (VIDEO_SUFFIXES.contains(suffix)) {
            flag = 2;
            icon = R.mipmap.ic_video;
        } else if (AUDIO_SUFFIXES.contains(suffix)) {
            flag = 3;
            icon = R.mipmap.ic_music;
        } else {
            flag = 4;
            icon = R.mipmap.ic_all_file;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
