package com.ai.moving.mobile.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * What RxFFmpeg reads of a media file: its bit rate in kb/s (0 when it can't be read).
 */
public class RxFFmpegMediaInfo {
    private final String path;
    private final String info;
    public int bitRate;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        this.info = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        // If several bit_rate= lines are present, the last one wins.
        for (String line : info.split("\n")) {
            if (line.startsWith("bit_rate=") && !line.equals("bit_rate=N/A")) {
                // Truncated division; e.g. bit_rate=1411200 gives 1411. A value that is not a
                // whole number throws NumberFormatException from the constructor.
                bitRate = (int) (Long.parseLong(line.substring("bit_rate=".length())) / 1000);
            }
        }
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo " + path + " bitRate=" + bitRate + "kb/s\n" + info);
    }
}
