/*
 * Passes RxFFmpeg progress, finish, error and cancel callbacks on to a ConvertListener, adding the
 * stored output path to success and error. Each callback is dropped when no listener is set or
 * when the activity in the weak reference is gone, so a late callback does not reach a collected
 * page. The setters return this so they can be chained.
 */
package com.ai.moving.mobile.util;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import com.ai.moving.mobile.base.BaseActivity;

import java.lang.ref.WeakReference;

public class FFmpegSubscriber extends RxFFmpegSubscriber {
    /**
     * Held weakly, so a running job does not keep the activity alive.
     */
    private final WeakReference<BaseActivity> activityRef;
    private ConvertListener listener;
    private String outputPath;

    public FFmpegSubscriber(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public FFmpegSubscriber setListener(ConvertListener listener) {
        this.listener = listener;
        return this;
    }

    public FFmpegSubscriber setOutputPath(String path) {
        this.outputPath = path;
        return this;
    }

    @Override
    public void onCancel() {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.cancel();
            }
        }
    }

    @Override
    public void onError(String message) {
        System.out.println("出错了 onError：" + message);
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onError(message, outputPath);
            }
        }
    }

    @Override
    public void onFinish() {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onSuccess(outputPath);
            }
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    public interface ConvertListener {
        void onSuccess(String outputPath);
        /**
         * The default cancel and onProgress only print, so a listener must implement just
         * onSuccess and onError.
         */
        default void cancel() {
            System.out.println("cancel");
        }
        default void onProgress(int progress) {
            System.out.println("onProgress " + progress);
        }
        void onError(String s, String outputPath);
    }
}
