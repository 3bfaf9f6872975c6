/*
 * Lets the user pick images, videos or contacts, then hands the selection to a transfer screen
 * once a peer address is known. A media picker launcher returns the chosen items, which are stored
 * together with a mode number. Then a second launcher opens ScanActivity, and its result is
 * expected to carry an "ipAddress" extra. When that address is present and non-empty,
 * TransmissionActivity starts with the mode, the selection and the address, and this screen
 * closes. On entry the hotspot state is also checked, and a notice dialog appears when it reads as
 * closed.
 */
package com.ai.moving.mobile.activity

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import choajd.vjiad.vjaddp.R
import com.ai.moving.mobile.base.BaseActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import com.quexin.pickmedialib.MediaPickerResult

class OldActivity : BaseActivity() {
    /**
     * Both launchers are created in initViews; registerForActivityResult must run before the
     * activity reaches the STARTED state, so initViews has to be called early in the lifecycle.
     */
    private var pickMediaLauncher:ActivityResultLauncher<MediaPickerParameter>?=null
    private var transferLauncher:ActivityResultLauncher<Intent> ?= null
    /**
     * Holds the request code of the last successful pick (1 image, 2 video, 3 contact) and is
     * passed on to TransmissionActivity.
     */
    private var selectMode: Int = 1
    private lateinit var wifiManager: WifiManager
    /**
     * Replaced on every successful pick, so only the latest picker result is ever sent.
     */
    private val selectedFiles = ArrayList<MediaModel>()

    override fun initViews() {
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.setTitle("选择数据")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Register for pick media result
        pickMediaLauncher = registerForActivityResult(MediaPickerContract(), object : ActivityResultCallback<MediaPickerResult> {

            // A cancelled or failed pick leaves the previous mode and selection untouched and
            // opens no scan screen.
            override fun onActivityResult(result: MediaPickerResult) {
                if (result.isSuccess()) {
                    when (result.getRequestCode()) {
                        1 -> {
                            selectMode = 1
                            selectedFiles.clear()
                            selectedFiles.addAll(result.getMediaList())
                            // transferLauncher is assigned after this callback is registered, but
                            // the callback only runs after a pick, by which time the field is set.
                            transferLauncher?.launch(Intent(this@OldActivity, ScanActivity::class.java))
                        }
                        2 -> {
                            selectMode = 2
                            selectedFiles.clear()
                            selectedFiles.addAll(result.getMediaList())
                            transferLauncher?.launch(Intent(this@OldActivity, ScanActivity::class.java))
                        }
                        3 -> {
                            selectMode = 3
                            selectedFiles.clear()
                            selectedFiles.addAll(result.getMediaList())
                            transferLauncher?.launch(Intent(this@OldActivity, ScanActivity::class.java))
                        }
                    }
                }
            }
        })

        // Register for scan result
        transferLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            // Any result other than RESULT_OK, a missing extra or an empty address keeps this
            // screen open with the selection still stored.
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    data?.getStringExtra("ipAddress")?.let { ipAddress ->
                        if (ipAddress.isNotEmpty()) {
                            // finish follows the start, so going back from the transfer screen
                            // does not return here.
                            TransmissionActivity.start(this@OldActivity, selectMode, selectedFiles, ipAddress)
                            finish()
                        }
                    }
                }
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.btn_image).setOnClickListener {
            // The request code set here is what the result callback switches on to choose the
            // mode.
            pickMediaLauncher?.launch(MediaPickerParameter().apply {
                image()
                maxCount(50)
                requestCode(1)
            })
        }

        findViewById<QMUIAlphaImageButton>(R.id.btn_video).setOnClickListener {
            pickMediaLauncher?.launch(MediaPickerParameter().apply {
                video()
                maxCount(50)
                requestCode(2)
            })
        }

        findViewById<QMUIAlphaImageButton>(R.id.btn_contact).setOnClickListener {
            pickMediaLauncher?.launch(MediaPickerParameter().apply {
                contact()
                maxCount(50)
                requestCode(3)
            })
        }

        // Needed before checkHotspotState, which reads the hotspot flag from this manager.
        wifiManager = getSystemService(WifiManager::class.java)
        checkHotspotState()
    }

    private fun checkHotspotState() {
        // Hidden API reached by reflection; getDeclaredMethod searches only the runtime class, not
        // its superclasses.
        // Where the method is missing the hotspot counts as closed.
        val method = runCatching { wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled") }.getOrNull()
        method?.isAccessible = true
        // A missing method or a null return both yield false, which leads to the notice dialog.
        val isApOpen: Boolean  = method?.invoke(wifiManager) as Boolean? ?: false
        if(isApOpen){
            println("isApOpen")
        }else{
            println("isApClose")
            // The dialog has a single confirm action, which only dismisses it; the screen stays
            // usable either way.
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("请在同一网络下传输数据")
                addAction("确认", DismissListener)
            }.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_old
    }
}
