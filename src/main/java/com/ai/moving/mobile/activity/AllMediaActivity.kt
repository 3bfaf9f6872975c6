/*
 * Lists one kind of media picked by the "type" extra (images, videos, audio or archives) and opens
 * or extracts the item the user taps. start puts the extra, initViews reads it, sets the title and
 * the adapter, then calls loadMediaByType. For images, videos and audio, MediaUtils loaders return
 * a list through a callback that fills the adapter. For archives, a worker thread walks external
 * storage into zipFiles and then posts the result to the UI thread. Tapping an archive asks for
 * confirmation and extracts .zip files on another thread, with a loading dialog shown meanwhile.
 */
package com.ai.moving.mobile.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import choajd.vjiad.vjaddp.R
import com.ai.moving.mobile.App
import com.ai.moving.mobile.adapter.MediaAdapter
import com.ai.moving.mobile.base.BaseActivity
import com.ai.moving.mobile.util.FileOpener
import com.ai.moving.mobile.util.FileUtils
import com.ai.moving.mobile.util.ZipUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import java.io.File

class AllMediaActivity : BaseActivity() {
    private var mediaType = 1 // 媒体类型：1 图片，2 视频，3 音频，4 压缩包
    /**
     * Also used in the empty-view text, so an empty audio list shows "暂无音频".
     */
    private var title = "图片"
    private lateinit var adapter: MediaAdapter
    /**
     * Filled on the worker thread by collectZipFiles and handed to the adapter as its list only
     * after the scan ends, on the UI thread.
     */
    private val zipFiles = ArrayList<MediaModel>() // 压缩文件列表

    override fun getLayoutId(): Int {
        return R.layout.activity_medias
    }

    override fun initViews() {
        val topBar: QMUITopBarLayout = findViewById(R.id.topBar)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Keeps the default 1 when the extra is missing, and any value other than 2, 3 or 4 falls
        // through to images here and in every other switch.
        mediaType = intent.getIntExtra("type", mediaType)
        title = when (mediaType) {
            2 -> "视频"
            3 -> "音频"
            4 -> "压缩包"
            else -> "图片"
        }

        topBar.setTitle(title)
        // Starts empty, so the list shows nothing until a loader supplies data.
        adapter = MediaAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recycler_picker_media).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AllMediaActivity.adapter
        }

        // Uses the same type mapping as the title: archives open the unzip dialog, every other
        // type opens the file's path directly.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)

            when (mediaType) {
                2 -> FileOpener.openVideo(activity, File(item.path))
                3 -> FileOpener.openAudio(activity, File(item.path))
                4 -> {
                    showUnzipDialog(item)
                }
                else -> FileOpener.openImage(activity, File(item.path))
            }
        }

        // Must run after the adapter is attached, because each loader's result goes straight into
        // it.
        loadMediaByType()

        showAd(findViewById<FrameLayout>(R.id.ad_view), findViewById<FrameLayout>(R.id.ad_container))
    }

    /**
     * Picks one loader from mediaType; each loader ends by updating the empty view.
     */
    fun loadMediaByType() {
        when (mediaType) {
            2 -> loadVideos()
            3 -> loadAudio()
            4 -> scanZipFiles()
            else -> loadImages()
        }
    }

    private fun loadImages() {
        MediaUtils.loadImages(this, object : MediaUtils.Callback {
            override fun onResult(list: ArrayList<MediaModel>) {
                // Replaces the adapter's whole list rather than appending to it.
                adapter.setNewInstance(list)
                updateEmptyView()
            }

        })
    }

    private fun loadVideos() {
        MediaUtils.loadVideos(this, object : MediaUtils.Callback {
            override fun onResult(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudio(this, object : MediaUtils.Callback {
            override fun onResult(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun scanZipFiles() {
        // The recursive walk of all external storage is kept off the main thread, and the view
        // updates are posted back with runOnUiThread.
        Thread(Runnable {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            collectZipFiles(externalStorageDirectory)

            runOnUiThread {
                adapter.setNewInstance(zipFiles)
                updateEmptyView()
            }
        }).start()
    }

    private fun collectZipFiles(file: File) {
        // listFiles returns null for unreadable folders and non-directories, and those are skipped
        // without any error.
        val files = file.listFiles() ?: return

        for (f in files) {
            if (f.isDirectory) {
                collectZipFiles(f)
            } else {
                val fname = f.name
                if (isArchiveName(fname)) {
                    val mediaModel = MediaModel()
                    mediaModel.icon = R.mipmap.ic_file_zip
                    mediaModel.type = 4
                    mediaModel.name = f.name
                    val sizeBytes = FileUtils.getFileSizeBytes(f)
                    mediaModel.sizeText = FileUtils.getFormattedFileSize(f)
                    mediaModel.size = sizeBytes
                    mediaModel.file = f
                    // Files of 0 or 1 byte are left out, so an empty "backup.zip" never appears in
                    // the list.
                    if (sizeBytes > 1) {
                        zipFiles.add(mediaModel)
                    }
                }
            }
        }
    }

    private fun isArchiveName(fileName: String): Boolean {
        // The suffix starts at the last dot, so "app-1.2.zip" yields ".zip", while a name starting
        // with a dot is never matched because pos must be above 0.
        val pos = fileName.lastIndexOf(".")
        if (pos > 0) {
            val postfix = fileName.substring(pos)
            if (postfix.equals(".7z", ignoreCase = true)
                || postfix.equals(".zip", ignoreCase = true)
                || postfix.equals(".rar", ignoreCase = true)
            ) {
                return true
            }
        }
        return false
    }

    private fun updateEmptyView() {
        // When the list is empty, the view shows "暂无" plus the title, for example "暂无视频".
        if (adapter.itemCount > 0) {
            (findViewById<View>(R.id.emptyView) as QMUIEmptyView).hide()
        } else {
            (findViewById<View>(R.id.emptyView) as QMUIEmptyView).show(false, "暂无$title", null, null, null)
        }
    }

    private fun showUnzipDialog(model: MediaModel) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("是否需要解压此文件？")

        builder.addAction("否") { dialog, _ -> dialog.dismiss() }

        builder.addAction("是") { dialog, _ ->
            dialog.dismiss()

            // 解压得到文件夹
            val zipName = model.getName()
            // The folder name is everything before the last dot, so "a.b.zip" extracts into "a.b".
            val pos = zipName.lastIndexOf(".")
            // Here pos is above 0, since every archive item passed isArchiveName.
            val dirName = zipName.substring(0, pos)
            // ".7z" and ".rar" items also reach this point and only get the unsupported-type
            // toast.
            val ext = model.getName().substring(pos)
            // Any case of ".zip", as isArchiveName lists it.
            if (!ext.equals(".zip", ignoreCase = true)) {
                Toast.makeText(activity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                return@addAction
            }
            // Shown before the thread starts and closed in the UI callback, so it stays up for the
            // whole extraction.
            showLoadingDialog("正在解压...")

            // For example, "photos.zip" extracts into documentsPath + "/photos".
            val targetDir = App.getAppInstance().documentsPath + "/" + dirName
            Thread(Runnable {
                // Runs on the worker thread; only the boolean result is passed back to the UI
                // thread.
                val result = ZipUtils.unzip(model.getFile(), targetDir)

                runOnUiThread {
                    Toast.makeText(
                        activity, if (result) "解压成功，请至全部文件列表中查看" else "解压失败",
                        Toast.LENGTH_LONG
                    ).show()
                    dismissLoadingDialog()
                }
            }).start()
        }
        builder.show()
    }

    companion object {
        /**
         * Entry point for callers: type 2 is video, 3 audio, 4 archives, and anything else shows
         * images.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AllMediaActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
