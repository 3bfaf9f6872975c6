/*
 * Receive screen for incoming transfers. It shows a QR code holding the device's Wi-Fi IPv4
 * address, starts a process-wide polling thread, and appends ReceiveFileEvent messages to a
 * scrolling log. Setup runs through setupConnection, reached either from checkPermission once
 * all-files access is granted or from the start-receive button after a storage check. A
 * connectivity receiver redraws the QR code whenever the network changes. Static AppState fields
 * carry the polling flag, waiting state, receive log and destroyed flag across instances.
 */
package com.ai.moving.mobile.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.entity.trans.ReceiveFileEvent;
import com.ai.moving.mobile.util.AppState;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.permission.PermissionUtils;

import com.hjq.permissions.XXPermissions;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewActivity extends com.ai.moving.mobile.ad.AdBaseActivity {
    /**
     * Set in setupConnection. refreshIpQrCode does nothing until it is set.
     */
    private WifiManager wifiManager;
    private boolean waitingHintShown;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Raw map from Integer view id to View, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    private void registerConnectivityReceiver() {
        // already registered; a second receiver would leak
        if (this.connectivityReceiver != null) {
            return;
        }
        // Every connectivity change redraws the QR code, so the address shown follows network
        // switches.
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    refreshIpQrCode();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(this.connectivityReceiver, filter);
    }

    /**
     * Safe to call repeatedly. Polling starts once per process and the receiver once per activity.
     * A waitingState of 1 restores the receive log and scrolls to its end.
     */
    private void setupConnection() {
        // Must be set before refreshIpQrCode can draw anything.
        this.wifiManager = this.getSystemService(WifiManager.class);
        this.refreshIpQrCode();
        this.startPollingThread();
        if (AppState.waitingState == 1) {
            // Switches to the log view only when it is not already showing, so repeated calls do
            // not reset its text.
            if (this.findCachedView(R.id.sl_waiting_connection).getVisibility() != View.VISIBLE) {
                this.findCachedView(R.id.ll_waiting_connection).setVisibility(View.GONE);
                this.findCachedView(R.id.sl_waiting_connection).setVisibility(View.VISIBLE);
                ((TextView) this.findCachedView(R.id.tv_waiting_connection)).setText(AppState.receiveLog);
                // The scroll is posted so it runs after the TextView lays out the restored text.
                this.findCachedView(R.id.tv_waiting_connection).post(new Runnable() {
                    @Override
                    public final void run() {
                        ((ScrollView) NewActivity.this.findCachedView(R.id.sl_waiting_connection))
                                .fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
        this.registerConnectivityReceiver();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Cancel leaves the screen, and the
     * other action opens the system page for all-files access.
     */
    private void showStoragePermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("未授予存储权限，无法进行接收！是否需要去授权？");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                NewActivity.this.finish();
            }
        });
        builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(NewActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
        builder.show();
    }

    /**
     * AppState.pollingStarted is static, so only the first call in the process starts a thread.
     * PollingTask never returns and nothing here clears the flag.
     */
    private void startPollingThread() {
        if (AppState.pollingStarted) {
            return;
        }
        AppState.pollingStarted = true;
        new Thread(PollingTask.instance).start();
    }

    private void refreshIpQrCode() {
        if (this.wifiManager == null) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getIpAddress() packs the IPv4 address low byte first, so octets are read from the low
        // end: 0x0101A8C0 gives 192.168.1.1.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = "" + (ipAddress & 255) + '.' + (ipAddress >> 8 & 255) + '.' + (ipAddress >> 16 & 255) + '.'
                + (ipAddress >> 24 & 255);
        System.out.println("WaitingConnection: " + ip);
        ((ImageView) this.findCachedView(R.id.iv_qrcode))
                .setImageBitmap(com.king.zxing.util.CodeUtils.createQRCode(ip, 800, ContextCompat.getColor(this, R.color.colorPrimary)));
        if ("0.0.0.0".equals(ip) && !this.waitingHintShown) {
            this.waitingHintShown = true;
            QMUIDialog.MessageDialogBuilder hintBuilder = new QMUIDialog.MessageDialogBuilder(this);
            hintBuilder.setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！");
            hintBuilder.setCancelable(false);
            hintBuilder.setCanceledOnTouchOutside(false);
            QMUIDialog.MessageDialogBuilder builder = hintBuilder;
            builder.addAction("知道了", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(QMUIDialog dialog, int index) {
                    NewActivity.this.waitingHintShown = false;
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;
    }

    @Override
    protected void initViews() {
        // AppState.destroyed is false from here and true from onDestroy.
        AppState.destroyed = false;
        // Registration is what routes ReceiveFileEvent to doReceiveFileEvent.
        EventBus.getDefault().register(this);
        ((QMUITopBarLayout) this.findCachedView(R.id.top_bar)).setTitle("数据接收");
        ((QMUITopBarLayout) this.findCachedView(R.id.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        this.findCachedView(R.id.tv_start_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Either all-files access or the legacy write permission is enough. With neither,
                // all-files access is requested and setup runs only once it is granted.
                if (!XXPermissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        && !XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.request(activity, getString(R.string.permission_storage),
                            new PermissionUtils.Callback() {
                                @Override
                                public final void onGranted() {
                                    setupConnection();
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                } else {
                    setupConnection();
                }
            }
        });
    }

    @Override
    protected void checkPermission() {
        super.checkPermission();
        // Here only all-files access counts. Without it, the blocking dialog appears.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            this.setupConnection();
        } else {
            this.showStoragePermissionDialog();
        }
    }

    /**
     * A null lookup is stored too, but it reads as a miss and is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void doReceiveFileEvent(ReceiveFileEvent event) {
        // The first event swaps the waiting panel for the log and clears any old text. Later
        // events only append and scroll.
        if (this.findCachedView(R.id.sl_waiting_connection).getVisibility() != View.VISIBLE) {
            this.findCachedView(R.id.ll_waiting_connection).setVisibility(View.GONE);
            this.findCachedView(R.id.sl_waiting_connection).setVisibility(View.VISIBLE);
            ((TextView) this.findCachedView(R.id.tv_waiting_connection)).setText("");
        }
        ((TextView) this.findCachedView(R.id.tv_waiting_connection)).append(event.getInfo());
        this.findCachedView(R.id.tv_waiting_connection).post(new Runnable() {
            @Override
            public final void run() {
                ((ScrollView) NewActivity.this.findCachedView(R.id.sl_waiting_connection))
                        .fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and nulled, so registerConnectivityReceiver could register
        // again.
        AppState.destroyed = true;
        super.onDestroy();
        BroadcastReceiver receiver = this.connectivityReceiver;
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            this.connectivityReceiver = null;
        }
    }
}
