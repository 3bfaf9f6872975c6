/*
 * Shows the ICP filing lookup page named in the title, inside a progress web view under a top bar.
 * initViews wires the back button, then obtainWeb sets the title, applies the settings through
 * initWebSettings, attaches a default chrome client and loads the page. A back press first steps
 * back through the web view's history and finishes the activity only when no earlier page remains.
 */
package com.ai.moving.mobile.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class IcpActivity extends AdBaseActivity {

	@BindView(R.id.topBar)
	QMUITopBarLayout topBar;
	@BindView(R.id.webView)
	ProgressWebView webView;
	/**
	 * Assigned in obtainWeb before initWebSettings reads it, so initWebSettings must not run
	 * earlier.
	 */
	private WebSettings webSettings;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_privacy;
	}

	@Override
	protected void initViews() {
		topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

		obtainWeb();
	}

	private void obtainWeb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded by the API level check because this static method exists only from Lollipop
            // on.
            WebView.enableSlowWholeDocumentDraw();//开启允许执行慢操作
        }

		topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);

        webSettings = webView.getSettings();
        // Settings are applied before loadUrl so the first load already runs with JavaScript on
        // and caching off.
        initWebSettings();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://beian.miit.gov.cn/#/home");
	}

	private void initWebSettings() {
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUserAgentString("User-Agent:Android");//设置用户代理
		webSettings.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
		webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
		webSettings.setDatabaseEnabled(true);//开启database storage API功能
		webSettings.setAppCacheEnabled(true);//开启Application Caches功能

		//设置允许访问文件数据
		webSettings.setAllowFileAccess(true);
		webSettings.setSavePassword(true);// 保存密码

		webSettings.setSupportZoom(true);// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕

		webSettings.setUseWideViewPort(true);//支持viewport属性，默认值false ,页面通过`<meta name="viewport" ... />`自适应手机屏幕
	}

	private void onBackClick(View view) {
		handleBack();
	}

	@Override
	protected void handleBack() {
		// super.handleBack runs on every back press, before the history check below.
		super.handleBack();

		// The null check covers a back press before binding has filled webView; canGoBack is true
		// when the page has navigated past the first URL.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
