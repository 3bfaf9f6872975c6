/*
 * WebView with a thin horizontal ProgressBar added as a child at its top. Its own WebChromeClient
 * is installed in the constructor and stays in place. setWebChromeClient only stores the caller's
 * client, and ProgressChromeClient forwards progress and title to it. Other callbacks of the
 * caller's client are not forwarded.
 */
package com.ai.moving.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    /**
     * 外部设置的WebChromeClient，进度和标题回调转给它
     */
    private WebChromeClient chromeClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView's LayoutParams take width, height, x and y, so the bar spans the full width, is
        // 3 dp tall, and sits at 0,0.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 3), 0, 0));
        // Calls super because this class's own setWebChromeClient would only store the client.
        super.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 不替换进度用的WebChromeClient，只记下外部的，由它转发
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载完成隐藏进度条
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            // The caller's client is optional, so it is null until setWebChromeClient runs.
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }
    }
}
