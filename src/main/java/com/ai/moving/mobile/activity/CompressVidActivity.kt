/*
 * Previews a picked video and re-encodes it with FFmpeg at a resolution and bitrate scaled by two
 * user-set fractions. start passes the MediaModel as an extra, and initViews reads it before
 * wiring the listeners and loading the preview. The right top-bar button builds and runs the
 * command, and FFmpegSubscriber reports back through onSuccess or onError. The compressing flag
 * makes handleExit ask for confirmation, and the seeking flag stops the progress loop from
 * overwriting the seek bar while it is dragged.
 */
package com.ai.moving.mobile.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.widget.SeekBar
import android.widget.Toast
import choajd.vjiad.vjaddp.R
import com.ai.moving.mobile.App
import com.ai.moving.mobile.base.BaseActivity
import com.ai.moving.mobile.entity.RxFFmpegMediaInfo
import com.ai.moving.mobile.util.FFmpegSubscriber
import com.ai.moving.mobile.util.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_compress_vid.*
import org.jetbrains.anko.startActivity

class CompressVidActivity : BaseActivity(), FFmpegSubscriber.ConvertListener {

    companion object {
        fun start(context: Context, mediaModel: MediaModel) {
            context.startActivity<CompressVidActivity>(
                "mediaModel" to mediaModel
            )
        }
    }

    /**
     * Assigned in initViews; every method that reads it runs after that assignment.
     */
    private lateinit var mMediaModel: MediaModel
    /**
     * Kept so onDestroy can dispose a running compression; null until the first run.
     */
    private var compressor: FFmpegSubscriber? = null
    private var seeking = false
    /**
     * Set true when compression starts and false only in onError; on success the activity finishes
     * instead.
     */
    private var compressing = false
    private val progressHandler = ProgressHandler()

    /**
     * Set to (progress + 10) / 100 by the pixelPct bar and read only when the command is built,
     * e.g. progress 40 gives 0.5.
     */
    private var pixelScale = .5f
    private var qualityScale = .5f


    // Keeps the seek bar in step with playback while the video is playing
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {

        /**
         * Each tick copies the playback position unless the user is dragging, then schedules the
         * next tick. Once playback stops, the loop ends and the play icon is restored.
         */
        override fun handleMessage(msg: Message) {
            if (video_view.isPlaying) {
                if (!seeking) {
                    sb_video.progress = video_view.currentPosition.toInt()
                }

                postDelayed(tickRunnable, 50)
            } else {
                playbtn.setImageResource(R.mipmap.ic_video_play)
            }
        }

        fun scheduleTick() {
            sendEmptyMessage(0)
        }

        /**
         * Routes delayed ticks back through scheduleTick so every tick goes through handleMessage.
         */
        private val tickRunnable = Runnable {
            this@ProgressHandler.scheduleTick()
        }
    }

    override fun getLayoutId() = R.layout.activity_compress_vid

    override fun initViews() {
        topbar.setTitle("视频压缩")

        topbar.addLeftBackImageButton().setOnClickListener { handleExit() }
        topbar.addRightTextButton("压缩", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { startCompression() }

        // The key must match the one used in start, and the cast assumes the extra is a
        // MediaModel.
        mMediaModel = intent.getParcelableExtra<Parcelable>("mediaModel") as MediaModel
        // Both calls read mMediaModel, so they must follow its assignment.
        initListeners()
        loadMediaInfo()

        loadAd(f_banner, f_native)
    }

    /**
     * The loading dialog stays up until onError dismisses it or onSuccess finishes the activity.
     */
    private fun startCompression() {
        showLoadingDialog("正在压缩...")
        compressing = true
        runCompression()
    }

    private fun runCompression() {
        val input = mMediaModel.path
        // Supplies the source bit rate used for the -b:v value.
        val mInfo = RxFFmpegMediaInfo(input)
        mInfo.print()
        val output = App.getAppInstance().moviesPath + "/" + FileUtils.generateFileName() + ".mp4"
        val commandList = RxFFmpegCommandList().apply {

            append("-i")
            append(mMediaModel.path)
            append("-vf")
            // Each side is scaled, halved, truncated and doubled to keep dimensions even, e.g. a
            // width of 1280 at 0.33 gives trunc(211.2)*2 = 422.
            append("scale=trunc(iw*$pixelScale/2)*2:trunc(ih*$pixelScale/2)*2")
            append("-b:v")
            // The target bitrate is the source bit rate times qualityScale, written as a decimal,
            // e.g. 4000 at 0.5 gives 2000.0.
            append("${mInfo.bitRate*qualityScale} k")
            append(output)

        }
        try {
            // The listener and the output path are set before subscribing, so callbacks can reach
            // this activity.
            compressor = FFmpegSubscriber(this)
                .apply {
                    setListener(this@CompressVidActivity)
                    setOutputPath(output)
                }

            RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build())
                .subscribe(
                    compressor!!
                )
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure thrown while starting goes through the same path as an FFmpeg error, so
            // the output file is deleted and the dialog is dismissed.
            onError(e.message, output)
        }
    }

    override fun onSuccess(path: String) {
        runOnUiThread {
            // Refreshes the media store so the new file shows up in other apps.
            MediaUtils.refreshMedia(this, path)
            Toast.makeText(activity, "压缩成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Only delegates to the interface; no progress is shown on screen.
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
    }


    override fun onError(errorMessage: String?, path: String) {
        runOnUiThread {
            // Deletes the partial output and clears the flag, so exiting no longer asks for
            // confirmation.
            MediaUtils.deleteFile(this, path)
            compressing = false
            dismissLoadingDialog()
            Toast.makeText(activity, "压缩失败，请更换视频资源", Toast.LENGTH_SHORT).show()
        }
    }

    override fun handleExit() {
        if (compressing) {
            QMUIDialog.MessageDialogBuilder(this)
                .apply {
                    setMessage("正在压缩视频，确定要退出吗？")
                    // Cancelling only closes the dialog, so compression keeps running.
                    addAction("取消") { d, _ ->
                        d.dismiss()
                    }
                    addAction("确定") { d, _ ->
                        d.dismiss()
                        // Finishing leads to onDestroy, which disposes the running compression.
                        finish()
                    }
                    show()
                }
        } else {
            super.handleExit()
        }
    }

    override fun onDestroy() {
        compressor?.dispose()
        super.onDestroy()
    }

    override fun onPause() {

        if (video_view.isPlaying) {
            // Saves the position into the seek bar so onResume can seek back to it.
            sb_video.progress = video_view.currentPosition.toInt()
            video_view.pause()
            playbtn.setImageResource(R.mipmap.ic_video_play)
        }
        super.onPause()
    }

    override fun onResume() {
        // Progress 0 seeks to 100 ms, the same start position used by loadMediaInfo and the
        // completion listener.
        if (sb_video.progress == 0) {
            video_view.seekTo(100)
        } else {
            video_view.seekTo(sb_video.progress)
        }
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    private fun initListeners() {
        video_view.setOnCompletionListener {
            playbtn.setImageResource(R.mipmap.ic_video_play)
            // Rewinds to the preview start and resets the bar, so the next play starts from the
            // beginning.
            video_view.seekTo(100)
            sb_video.progress = 0
        }

        playbtn.setColorFilter(Color.BLACK)
        playbtn.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                playbtn.setImageResource(R.mipmap.ic_video_play)
            } else {
                video_view.start()
                playbtn.setImageResource(R.mipmap.ic_video_pause)
                // Starts the progress loop, which runs only while playback continues.
                progressHandler.scheduleTick()
            }
        }

        sb_video.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_video_time_start.text = MediaUtils.formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // Seeks only on release; while dragging, the progress loop leaves the bar alone.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                video_view.seekTo(sb_video.progress)
            }
        })

        pixelPct.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The offset makes 10% the lowest scale, e.g. progress 0 gives 0.1.
                val p = progress + 10

                pixelScale = p/100.0f
                tv_pixel.text = "$p%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        qualityPct.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Uses the same mapping as pixelPct, but for the bitrate fraction.
                val p = progress + 10

                qualityScale = p/100.0f
                tv_quality.text = "$p%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun loadMediaInfo() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        video_view.setVideoPath(mMediaModel.path)
        video_view.seekTo(100)
        sb_video.progress = 0
        // Bar values are passed to and from the video view's positions, so the maximum comes from
        // the model's duration.
        sb_video.max = mMediaModel.duration.toInt()
        tv_video_time_end.text = mMediaModel.durationText
        tv_compress_vid_info.text = "${mMediaModel.width}x" + "${mMediaModel.height}  " + "${mMediaModel.size}"
    }
}
