// Stands in for io.microshow.rxffmpeg.RxFFmpegProgress of RxFFmpeg, which is not to be had.
package io.microshow.rxffmpeg;

/**
 * progress: percent of the input's duration done; progressTime: media time done, in microseconds.
 */
public class RxFFmpegProgress {
    public int progress;
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
