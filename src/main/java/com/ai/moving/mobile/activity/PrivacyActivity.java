/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start puts in the intent: 0 selects the policy and any other value the agreement. Each load
 * method posts the same form request, differing only in the document key, and sends the channel id
 * with it. A reply with code 200 loads a remote page built from the returned page path. Any other
 * code, or a request error, falls back to a bundled HTML asset. After each page finishes loading,
 * the WebViewClient calls two script functions in it to insert the company name and the app name
 * from string resources.
 */
package com.ai.moving.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.entity.ChannelIdConfig;
import com.ai.moving.mobile.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    private void loadPrivacyPolicy() {
        showLoadingDialog("加载中...");
        // The umengid value names the document to fetch; loadUserAgreement differs only in that
        // key and in its fallback asset.
        RxHttpFormParam param = RxHttp.postForm("api/getPolicyInfo");
        param.add("umengid", "choajd.vjiad.vjaddp");
        param.add("channelId", ChannelIdConfig.getValue());
        // RxLife.asOnMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch the WebView directly.
        param.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel bean) {
                System.out.println("onNext: " + bean);
                PrivacyActivity.this.dismissLoadingDialog();
                // Only code 200 is taken to carry a page path, which is appended to the fixed base
                // address; any other code shows the local copy instead.
                if (bean.getCode() == 200) {
                    PrivacyActivity.this.webView.loadUrl("https://pages.apphost.example/m/" + bean.getObj().getPageUrl());
                    return;
                }
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                PrivacyActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures also end on the local asset, so a failed request still
                // shows a document.
                PrivacyActivity.this.dismissLoadingDialog();
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void loadUserAgreement() {
        showLoadingDialog("加载中...");
        RxHttpFormParam param = RxHttp.postForm("api/getPolicyInfo");
        // Same endpoint as the privacy policy; the ".UserRule" suffix on the key selects the
        // agreement.
        param.add("umengid", "choajd.vjiad.vjaddp.UserRule");
        param.add("channelId", ChannelIdConfig.getValue());
        param.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel bean) {
                System.out.println("onNext: " + bean);
                PrivacyActivity.this.dismissLoadingDialog();
                if (bean.getCode() == 200) {
                    PrivacyActivity.this.webView.loadUrl("https://pages.apphost.example/m/" + bean.getObj().getPageUrl());
                    return;
                }
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                PrivacyActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                PrivacyActivity.this.dismissLoadingDialog();
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Passing type 0 opens the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews() {
        // Defaults to 0, the privacy policy, when the extra is absent.
        int type = getIntent().getIntExtra("type", 0);
        // Scripts must be enabled for the evaluateJavascript calls in onPageFinished to run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, remote or local. The loaded page must define
                // setCompany and textModify, and their return values are ignored.
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            this.topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            this.topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        this.topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
    }
}
