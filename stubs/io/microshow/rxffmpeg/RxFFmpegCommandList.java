// Stands in for io.microshow.rxffmpeg.RxFFmpegCommandList of RxFFmpeg, which is not to be had.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * An ffmpeg command line, program name first, as the library's list is: "ffmpeg -y" then what is
 * appended.
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
