/*
 * Shows the progress of sending a list of media items and reports the final result. initViews
 * registers for EventBus events, then prepareData either copies the type, address and list from
 * the launching Intent into the shared AppState or reuses what AppState already holds. For types 1
 * to 3 it installs the adapter, and only when the data came from the Intent does it start a
 * background load through AppState.loadMedia. Events arriving on the main thread refresh single
 * rows, and a position of -1 ends the screen with a result dialog.
 */
package com.ai.moving.mobile.activity

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import choajd.vjiad.vjaddp.R
import com.ai.moving.mobile.adapter.TransmissionAdapter
import com.ai.moving.mobile.base.BaseActivity
import com.ai.moving.mobile.entity.trans.SendFileEvent
import com.ai.moving.mobile.entity.trans.TransmissionType
import com.ai.moving.mobile.util.AppState
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaModel
import kotlinx.android.synthetic.main.activity_transmission.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 传输页面
 */
class TransmissionActivity : BaseActivity() {

    /**
     * Assigned only when AppState.transmissionType is 1, 2 or 3; doSendFileEvent reads it, so
     * events are only handled once that assignment has happened.
     */
    private lateinit var mediaAdapter: TransmissionAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_transmission
    }

    override fun initViews() {
        // Stays false while this screen is alive and is set to true in onDestroy.
        AppState.isActivityDestroyed = false
        // Registration happens before loadData starts the loader thread, so events posted by that
        // work reach this subscriber.
        EventBus.getDefault().register(this)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        recycler_transmission.layoutManager = LinearLayoutManager(this)
        (recycler_transmission.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        initAd(ad_container, ad_close_btn)
        // A result of 1 means prepareData has already called finish(), but setup still continues.
        // Only 0 (fresh data from the Intent) starts a load. A result of 2 means AppState already
        // held both a list and an address, so nothing is reloaded.
        val dataSource = prepareData()
        // 1: 图片, 2: 视频, 3: 音频
        when (AppState.transmissionType) {
            1, 2, 3 -> {
                mediaAdapter = TransmissionAdapter()
                recycler_transmission.adapter = mediaAdapter
                if (dataSource == 0) {
                    loadData()
                }
            }
        }
    }

    private fun loadData() {
        // Keeps AppState.loadMedia off the main thread.
        Thread(DataLoader).start()
    }

    /**
     * MAIN mode delivers events posted from background threads on the UI thread, so the adapter
     * and RecyclerView can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            TransmissionType.SENDING -> {
                mediaAdapter.notifyItemChanged(event.position)
                recycler_transmission.scrollToPosition(event.position)
            }
            TransmissionType.PROGRESS -> {
                mediaAdapter.notifyItemChanged(event.position)
            }
            TransmissionType.SUCCESS -> {
                // A position of -1 marks the end of the whole transfer rather than one row. For
                // example, position 3 refreshes row 3, while -1 opens the result dialog.
                if (event.position != -1) {
                    mediaAdapter.notifyItemChanged(event.position)
                } else {
                    showResult("发送完成！")
                }
            }
            else -> {
                if (event.position != -1) {
                    mediaAdapter.notifyItemChanged(event.position)
                } else {
                    showResult("发送失败！请检查两台设备是否在同一网络下！")
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled or tapped away, so its single button is the only exit, and
     * pressing it also closes the activity.
     */
    private fun showResult(result: String) {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage(result)
            .addAction("知道了", object : QMUIDialogAction.ActionListener {
                override fun onClick(
                    dialog: QMUIDialog,
                    index: Int
                ) {
                    dialog.dismiss()
                    finish()
                }

            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.isActivityDestroyed = true
    }

    /**
     * A top-level object holds no reference to the activity, so the running thread does not keep
     * the screen alive.
     */
    private object DataLoader : Runnable {
        override fun run() {
            AppState.loadMedia()
        }
    }

    companion object {
        /**
         * These extra keys must match the ones read in prepareData. The type is 1 for images, 2
         * for video and 3 for audio.
         */
        fun start(context: Context, type: Int, mediaModels: ArrayList<MediaModel>, address: String) {
            context.startActivity<TransmissionActivity>(
                "transmissionType" to type,
                "transmissionData" to mediaModels,
                "transmissionAddress" to address
            )
        }
    }

    /**
     * @return 1、传输有误 2、从AppState中获取数据 0、从Intent中获取数据
     */
    private fun prepareData(): Int {
        // The Intent is consulted only if the list or the address is missing. For example, a
        // non-empty list with address "x" skips to the else branch and returns 2.
        if (AppState.mediaList.isNullOrEmpty() || AppState.address.isNullOrEmpty()) {
            val transmissionAddress = intent.getStringExtra("transmissionAddress")
            if (!transmissionAddress.isNullOrEmpty()) {
                AppState.address = transmissionAddress
                val transmissionType =
                    intent.getIntExtra("transmissionType", AppState.transmissionType)
                AppState.transmissionType = transmissionType
                if (transmissionType == 1) {
                    topbar.setTitle("图片")
                    val transmissionData =
                        intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                    if (!transmissionData.isNullOrEmpty()) {
                        // Clearing first replaces any earlier selection instead of appending to
                        // it.
                        AppState.mediaList.clear()
                        AppState.mediaList.addAll(transmissionData)
                        return 0
                    } else {
                        Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
                        finish()
                        return 1
                    }
                } else if (transmissionType == 2) {
                    topbar.setTitle("视频")
                    val transmissionData =
                        intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                    if (!transmissionData.isNullOrEmpty()) {
                        AppState.mediaList.clear()
                        AppState.mediaList.addAll(transmissionData)
                        return 0
                    } else {
                        Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
                        finish()
                        return 1
                    }
                } else if (transmissionType == 3) {
                    topbar.setTitle("音频")
                    val transmissionData =
                        intent.getParcelableArrayListExtra<MediaModel>("transmissionData")
                    if (!transmissionData.isNullOrEmpty()) {
                        AppState.mediaList.clear()
                        AppState.mediaList.addAll(transmissionData)
                        return 0
                    } else {
                        Toast.makeText(this, "音频错误！", Toast.LENGTH_SHORT).show()
                        finish()
                        return 1
                    }

                } else {
                    // For an unknown type, AppState.address and transmissionType have already been
                    // overwritten, and the screen closes without a toast.
                    finish()
                    return 1
                }
            } else {
                Toast.makeText(this, "传输错误！", Toast.LENGTH_SHORT).show()
                finish()
                return 1
            }
        } else {
            // A type outside 1 to 3 leaves the title unset but still returns 2.
            when (AppState.transmissionType) {
                1 -> {
                    topbar.setTitle("图片")
                }
                2 -> {
                    topbar.setTitle("视频")
                }
                3 -> {
                    topbar.setTitle("音频")
                }
            }
            return 2
        }
    }
}
