// Stands in for io.microshow.rxffmpeg.RxFFmpegSubscriber of RxFFmpeg, which is not to be had.
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The callbacks of one ffmpeg run; they arrive on the worker thread that runs it.
 */
public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {
    private volatile boolean finished;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        finished = true;
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        finished = true;
        onError(t.getMessage());
    }

    // RxFFmpegInvoke calls this when the subscription is cancelled: onCancel() if ffmpeg had not ended
    void cancelled() {
        if (!finished) {
            onCancel();
        }
    }
}
