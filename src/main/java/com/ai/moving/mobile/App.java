/*
 * Application subclass that stores itself in a static field during onCreate, so other code can
 * reach the app through getAppInstance. Once per process it sets up the swipe-back manager, the
 * HTTP config, the LitePal database and Umeng pre-initialization. It also builds per-app folders
 * under the public Documents, Downloads, Pictures and Movies directories, creating each folder on
 * every call. It can post toasts onto the main thread from any caller.
 */
package com.ai.moving.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AppConfig;
import com.ai.moving.mobile.util.HttpConfig;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Stays null until onCreate runs, so any caller reached before that, such as from
     * attachBaseContext, gets null.
     */
    private static App appInstance;
 
    public static App getAppInstance(){
    	return appInstance; 
    } 
 
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, ahead of onCreate, so classes in secondary dex files can
        // load before any other app code runs.
        androidx.multidex.MultiDex.install(this);
    }

    public String getDocumentsPath() {
        // Adds the app_name string as a subfolder, giving a path like Documents/<app name>, and
        // creates that folder before the path is returned.
        String result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.mkdirs(result);
        return result;
    }

    public String getDownloadsPath() {
        String result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.mkdirs(result));
        return result;
    }

    public String getPicturesPath() {
        String result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.mkdirs(result);
        return result;
    }

    public String getMoviesPath() {
        String result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.mkdirs(result);
        return result;
    }

	public void showToast(final String message) {
        // A Handler bound to the main looper lets the toast be shown from any thread; the empty
        // message only serves to trigger handleMessage.
        new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(App.getAppInstance(), message, Toast.LENGTH_SHORT).show();
            }
        }.sendEmptyMessage(0);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below, so getAppInstance returns this object from this point
        // on.
        appInstance = this;
        
        QMUISwipeBackActivityManager.init(this);
        HttpConfig.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AppConfig.umengAppKey, getString(R.string.channel));
    }
}
