// Stands in for com.quexin.pickmedialib.MediaModel of the pick-media library, which is not to be had.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One picked or listed item. type: 0 image, 1 contact vCard, 2 video, 3 audio, 4 archive.
 */
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private String sizeText;
    private String time;
    private String durationText;
    private long size;
    private long duration;
    private int icon;
    private int type;
    private int width;
    private int height;
    private File file;

    public MediaModel() {
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        sizeText = in.readString();
        time = in.readString();
        durationText = in.readString();
        size = in.readLong();
        duration = in.readLong();
        icon = in.readInt();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // The file travels as its path
        String filePath = in.readString();
        file = filePath == null ? null : new File(filePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(sizeText);
        dest.writeString(time);
        dest.writeString(durationText);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(icon);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(file == null ? null : file.getPath());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
