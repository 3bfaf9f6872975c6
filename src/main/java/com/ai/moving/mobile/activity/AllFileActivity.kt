/*
 * Shows external storage as a file list that starts at the storage root. From the list the user
 * can open entries, extract .zip archives, rename, share, delete and zip them. getCurrentFileList
 * builds sorted HomeFileModel rows for mCurrentFile, and navigation, rename, extract, zip and
 * delete all refresh the HomeFileAdapter from it or edit its list. Entering a folder pushes the
 * clicked index onto mPositions, and navigateUp pops it to restore the scroll position. Check
 * mode, toggled by tv_home_check, enables batch delete and batch zip. Zip, unzip and batch delete
 * run on plain threads and return to the UI thread through runOnUiThread or the handler.
 */
package com.ai.moving.mobile.activity

import android.Manifest
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import choajd.vjiad.vjaddp.R

import com.ai.moving.mobile.adapter.HomeFileAdapter
import com.ai.moving.mobile.base.BaseActivity
import com.ai.moving.mobile.entity.HomeFileModel
import com.ai.moving.mobile.util.FileOpener
import com.ai.moving.mobile.util.FileUtils
import com.ai.moving.mobile.util.ZipUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.quexin.pickmedialib.permission.PermissionUtils

import com.hjq.permissions.XXPermissions

import kotlinx.android.synthetic.main.fragment_home.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class AllFileActivity : BaseActivity() {
    /**
     * Top of navigation. navigateUp stops here, and initFileList resets mCurrentFile to it.
     */
    private val rootPath = Environment.getExternalStorageDirectory().absolutePath
    private var mCurrentFile = File(rootPath)
    private lateinit var adapter: HomeFileAdapter
    /**
     * Dates are kept at day precision. Sorting by time compares these strings, which order by date
     * because the fields are zero-padded year-month-day, so files from the same day compare equal.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * True while tv_home_check has put the adapter into edit mode. navigateUp checks it first, so
     * the back action leaves check mode before it leaves a folder.
     */
    private var checkMode = false
    /**
     * Stack of item indexes clicked to enter folders. onFileClick pushes one per folder entered
     * and navigateUp pops one per level it climbs; initFileList clears it.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * 1 sorts by name, 2 by flag, 3 by modified date. The sort popup maps the radio buttons to
     * these values.
     */
    private var sortType = 1
    /**
     * Entries queued for zipping by the batch zip button and read by the worker thread that
     * onFragmentShow starts.
     */
    private var files: MutableList<HomeFileModel> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    /**
     * The empty-state text also acts as a permission prompt. The list is built at once only when
     * either storage permission is already granted.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tv_home_folder).apply { text = rootPath }
        iv_cancel.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_home_empty).setOnClickListener {
            // When neither permission is held, only MANAGE_EXTERNAL_STORAGE is requested, and the
            // grant callback builds the list.
            if (!XXPermissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.request(
                    activity,
                    "读取手机文件",
                    {
                        onStoragePermissionGranted()

                    },
                    android.Manifest.permission.MANAGE_EXTERNAL_STORAGE

                )
            } else {
                onStoragePermissionGranted()
            }

        }

        if (XXPermissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initFileList()
        }
    }

    private fun onStoragePermissionGranted() {
        initFileList()

    }

    /**
     * Posted to layout_compress, so it runs after the current UI work. A worker thread zips every
     * entry of files and sends the Boolean result to handler with what 10; the tv_home_check click
     * then toggles check mode back off after a batch zip.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        layout_compress.post {
            showProgress("正在压缩")
            Thread {
                val zipList = ArrayList<File>()
                files.forEach {
                    zipList.add(it.file)
                }
                // The archive goes into the folder being shown. For example, in
                // /storage/emulated/0/Download it becomes /storage/emulated/0/Download/<generated
                // name>.zip.
                val res = ZipUtils.zipFiles(zipList, File(mCurrentFile.absolutePath + "/" + FileUtils.generateFileName() + ".zip"))
                val msg = handler.obtainMessage().apply {
                    obj = res
                    what = 10
                }
                handler.sendMessage(msg)
            }.start()
            tv_home_check.callOnClick()
        }
    }

    /**
     * Built as a field, so it binds to the looper of the thread that creates the activity. obj is
     * cast to Boolean because only onFragmentShow sends here. On success the folder is listed
     * again so the new archive appears. Returning false lets the message fall through to the
     * default handling.
     */
    private val handler = Handler { msg ->
        val b = msg.obj as Boolean
        var text = "压缩失败！"
        if (b) {
            adapter.setList(getCurrentFileList())
            text = "压缩成功！"
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        hideProgress()
        false
    }

    /**
     * Creates a new adapter and resets to the root each time it is called. The adapter is
     * lateinit, so the sort popup, navigateUp and the batch buttons only work after this has run;
     * bindListeners is called here for that reason.
     */
    private fun initFileList() {
        mCurrentFile = File(rootPath)
        findViewById<TextView>(R.id.tv_home_folder).text = rootPath
        mPositions.clear()
        adapter = HomeFileAdapter(getCurrentFileList())
        adapter.setOnFileActionListener(object : HomeFileAdapter.OnFileActionListener {
            override fun onFileClick(model: HomeFileModel, index: Int) {
                // getCurrentFileList gives flag 0 to folders only, so any other flag is opened or
                // extracted.
                if (model.flag == 0) {
                    // The stored index lets navigateUp scroll back to this item.
                    mPositions.addLast(index)
                    findViewById<TextView>(R.id.tv_home_folder).text = "返回上一级\n${model.folderPath}"
                    mCurrentFile = model.file
                    adapter.setList(getCurrentFileList())
                    if (adapter.itemCount > 0) findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(0)
                    refreshEmptyState()
                } else {
                    openOrExtract(model)
                }
            }

            override fun onFileLongClick(model: HomeFileModel, index: Int) {
                showItemOperations(model, index)
            }
        })
        // The layout manager is set after the adapter. Both are in place before updateEmptyView
        // reads itemCount.
        recycler_home.adapter = adapter
        recycler_home.layoutManager = LinearLayoutManager(activity)
        updateEmptyView()
        bindListeners()
    }

    private fun bindListeners() {
        layout_sort.setOnClickListener {
            onSortClick()
        }
        // Tapping the folder header is the in-screen way to go up one level.
        tv_home_folder.setOnClickListener {
            navigateUp()
        }
        // Toggles between showing the batch operation bar with edit mode on, and hiding it with
        // edit mode off. Other code calls callOnClick on this view just to leave check mode.
        tv_home_check.setOnClickListener {
            if (!checkMode) {
                ll_home_file_op.visibility = View.VISIBLE
                tv_home_check.text = "取消"
                checkMode = true
                adapter.setEditMode(true)
            } else {
                ll_home_file_op.visibility = View.GONE
                tv_home_check.text = "选择"
                checkMode = false
                adapter.setEditMode(false)
            }
        }
        iv_zip.setOnClickListener(batchClickListener)
        iv_delete.setOnClickListener(batchClickListener)
    }


    private fun onSortClick() {
        showSortPopup()
    }

    /**
     * The radio group is preselected from sortType. A change stores the new type, closes the popup
     * and re-sorts the rows already shown without reading the folder again.
     */
    private fun showSortPopup() {
        val anchorView = findViewById<View>(R.id.iv_sort)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_home_sort, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val rbSortName = contentView.findViewById<RadioGroup>(R.id.rb_gp_sort)
        when (sortType) {
            1 -> rbSortName.check(R.id.rb_sort_name)
            2 -> rbSortName.check(R.id.rb_sort_type)
            3 -> rbSortName.check(R.id.rb_sort_time)
        }
        rbSortName.setOnCheckedChangeListener { group, checkedId ->
            sortType = when (checkedId) {
                R.id.rb_sort_name -> 1
                R.id.rb_sort_time -> 3
                R.id.rb_sort_type -> 2
                else -> sortType
            }
            popupWindow.dismiss()

            // The adapter's own list is sorted in place and then passed back, so the rows redraw
            // in the new order.
            val list11 = adapter.data
            sortFiles(list11)
            adapter.setList(list11)
            if (adapter.itemCount > 0) recycler_home.scrollToPosition(0)
        }
        // Drops down 20dp to the left of the sort icon and 10dp below it.
        popupWindow.showAsDropDown(anchorView, -QMUIDisplayHelper.dp2px(activity, 20), QMUIDisplayHelper.dp2px(activity, 10))
    }

    /**
     * Entries that no longer exist on disk are ignored silently. Flag 1 goes to the extract
     * prompt, and any other file flag goes to FileOpener.
     */
    private fun openOrExtract(model: HomeFileModel) {
        if (model.file.exists()) {
            if (model.flag != 1) {
                FileOpener.openFile(activity, model.file)
            } else {
                showExtractDialog(model)
            }
        }
    }

    /**
     * The name is split at its last dot. For example, "photos.ZIP" gives sName "photos" and suffix
     * ".ZIP", passes the check and extracts into a sibling folder "<parent>/photos".
     */
    private fun showExtractDialog(model: HomeFileModel) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("是否需要解压此文件？")
        builder.addAction("否", NegativeDialogListener)
        builder.addAction("是", object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                dialog.dismiss()
                val name = model.fileName
                val dotIndex = name.lastIndexOf(".")
                val sName = name.substring(0, dotIndex)
                val targetSuffix = model.fileName.substring(dotIndex)
                // Any case of ".zip", as setFlagAndIcon marks it.
                if (!targetSuffix.equals(".zip", ignoreCase = true)) {
                    Toast.makeText(activity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                    return
                }
                showProgress("正在解压...")
                val parentF = model.file.parent!!
                val saveDirPath = parentF + "/" + sName
                // The list is reloaded whether unzip succeeds or fails, because a failed unzip may
                // still have written some files.
                Thread {
                    val res = ZipUtils.unzip(model.file, saveDirPath)
                    runOnUiThread {
                        Toast.makeText(activity, if (res) "解压成功！" else "解压失败", Toast.LENGTH_LONG).show()
                        adapter.setList(getCurrentFileList())
                        hideProgress()
                    }
                }.start()
            }
        }).show()
    }




    /**
     * Reads the adapter's count, so it must run after setList or remove for the empty text to
     * match the rows.
     */
    private fun updateEmptyView() {
        val emptyView = findViewById<TextView>(R.id.tv_home_empty)
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        if (adapter.itemCount == 0) emptyView.text = "空文件夹！"
    }

    /**
     * Runs after files has been replaced with the batch zip selection.
     */
    private fun applyCheckedSelection() {
        startPendingTask()
    }

    /**
     * The confirm listener gets the dialog and must dismiss it itself, as both delete paths do.
     */
    private fun showDeleteConfirmDialog(listener: QMUIDialogAction.ActionListener) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        builder.addAction("取消", CancelDialogListener)
        builder.addAction("确定", listener).show()
    }

    /**
     * Dismisses only. This is the cancel button of the delete confirmation.
     */
    private object CancelDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    private object NegativeDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Leaving check mode counts as handling the back action. Otherwise the last path segment is
     * cut off, so /storage/emulated/0/DCIM/Camera becomes /storage/emulated/0/DCIM. At the root it
     * returns false so the caller can handle the back action itself.
     */
    override fun navigateUp(): Boolean {
        if (checkMode) {
            tv_home_check.callOnClick()
            return true
        }
        val currentPath = mCurrentFile.absolutePath
        if (currentPath != rootPath) {
            val slashIndex = currentPath.lastIndexOf("/")
            val resultPath = currentPath.substring(0, slashIndex)
            val tvDir = findViewById<TextView>(R.id.tv_home_folder)
            // At the root the header shows the bare path; deeper down it shows the back prompt
            // above the path.
            tvDir.text = if (resultPath == rootPath) rootPath else "返回上一级\n${resultPath}"
            mCurrentFile = File(resultPath)
            adapter.setList(getCurrentFileList())
            updateEmptyView()
            // Scrolls to the index that was pushed when this level was entered, then pops it.
            if (mPositions.size > 0) {
                findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(mPositions.last)
                mPositions.removeLast()
            }
            return true
        }
        return false
    }

    private object CancelInputListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Built in showItemOperations with the long-clicked model, the popup's content view, the
     * model's adapter index and the popup itself. The content view is needed to tell the rename
     * button from the suffix button.
     */
    private inner class ItemOpClickListener(val m: HomeFileModel, val v: View, val i: Int, val w: PopupWindow) : View.OnClickListener {

        /**
         * Keeps the old suffix. For example, base "report" with suffix "pdf" and input "notes"
         * gives "notes.pdf". Unchanged input only shows a toast and leaves the dialog open.
         */
        internal inner class RenameNameCallback(private val baseName: String, private val suffix: String) : TextInputCallback {
            override fun onTextConfirmed(dialog: QMUIDialog, text: String) {
                when {
                    text == baseName -> Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                    else -> renameTo(dialog, if (suffix.isEmpty()) text else "$text.$suffix")
                }
            }
        }

        /**
         * Keeps the base name. For example, "report" with input "txt" gives "report.txt".
         */
        internal inner class RenameSuffixCallback(private val baseName: String, private val suffix: String) : TextInputCallback {
            override fun onTextConfirmed(dialog: QMUIDialog, text: String) {
                when {
                    text == suffix -> Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                    else -> renameTo(dialog, "$baseName.$text")
                }
            }
        }

        /**
         * The dot must be past index 0 to count, so ".nomedia" or a name with no dot keeps the
         * whole name as baseName with an empty suffix. "a.tar.gz" splits into "a.tar" and "gz".
         */
        override fun onClick(v1: View?) {
            val name = m.fileName
            val dotIndex = name.lastIndexOf(".")
            var suffix = ""
            val baseName = if (dotIndex > 0) {
                suffix = name.substring(dotIndex + 1)
                name.substring(0, dotIndex)
            } else {
                m.fileName
            }

            when (v1) {
                v.findViewById<ImageView>(R.id.iv_op_rename) ->
                    buildTextInputDialog("修改文件名", "请输入文件名", baseName, (RenameNameCallback(baseName, suffix)))
                v.findViewById<ImageView>(R.id.iv_op_change_suff) ->
                    if (m.file.isFile) buildTextInputDialog("修改文件后缀(后缀修改可能导致文件不可用！)", "请输入文件后缀", suffix, RenameSuffixCallback(baseName, suffix))
                    else Toast.makeText(activity, "文件夹无后缀可修改！", Toast.LENGTH_LONG).show()
            }
            // The popup closes whichever button was pressed; the input dialog stays open on its
            // own.
            w.dismiss()
        }

        /**
         * Renames within the same parent folder. On success the model is updated in place, and the
         * dialog is dismissed in both outcomes.
         */
        private fun renameTo(dialog: QMUIDialog, newName: String) {
            val toDirPath = m.file.parent!!
            val newFile = FileUtils.renameFile(m.file.absolutePath, toDirPath + "/" + newName)
            val text = if (newFile != null) {
                m.fileName = newName
                m.file = newFile
                // The row is replaced at its long-click index, then the whole list is re-sorted.
                // The row may therefore move, so getItemPosition finds its new place and returns a
                // negative value if it is missing.
                adapter.setData(i, m)
                val list2 = adapter.data
                sortFiles(list2)
                adapter.setList(list2)
                val scrollTo = adapter.getItemPosition(m)
                if (scrollTo >= 0) findViewById<RecyclerView>(R.id.recycler_home).scrollToPosition(scrollTo)
                "修改成功！"
            } else {
                "修改失败！"
            }
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            dialog.dismiss()
        }


    }

    /**
     * 文件项操作
     */
    private fun showItemOperations(model: HomeFileModel, index: Int) {
        // Rename and suffix change go to ItemOpClickListener, while share and delete are handled
        // by popKtListener. The popup is centred over the list.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_home_item_op, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val listener = ItemOpClickListener(model, contentView, index, popupWindow)
        contentView.findViewById<ImageView>(R.id.iv_op_rename).setOnClickListener(listener)
        contentView.findViewById<ImageView>(R.id.iv_op_change_suff).setOnClickListener(listener)
        val popKtListener = View.OnClickListener {
            when (it) {
                contentView.findViewById<ImageView>(R.id.iv_op_jtfx) -> FileUtils.shareFile(activity, model.file.absolutePath)
                contentView.findViewById<ImageView>(R.id.iv_op_delete) -> {
                    showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            // Files and folders use different delete calls. On success only this
                            // row is removed from the adapter, and the folder is not listed again.
                            val res = if (model.file.isFile) {
                                FileUtils.deleteFile(model.file.absolutePath)
                            } else {
                                FileUtils.deleteDir(model.file.absolutePath)
                            }

                            when (res) {
                                true -> {
                                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                                    adapter.remove(model)
                                    refreshEmptyState()
                                }
                                else -> Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show()
                            }
                        }
                    })
                }
            }
            popupWindow.dismiss()
        }
        contentView.findViewById<ImageView>(R.id.iv_op_jtfx).setOnClickListener(popKtListener)
        contentView.findViewById<ImageView>(R.id.iv_op_delete).setOnClickListener(popKtListener)
        popupWindow.showAtLocation(recycler_home, Gravity.CENTER, 0, 0)
    }

    /**
     * The delete and zip buttons share this listener. Nothing happens beyond a toast when no entry
     * is selected.
     */
    private val batchClickListener = View.OnClickListener {
        val checkModels = adapter.getSelectedFiles()
        if (checkModels.size == 0) {
            Toast.makeText(activity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        when (it) {
            findViewById<ImageView>(R.id.iv_delete) -> showDeleteConfirmDialog(object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    showProgress("正在删除...")
                    // The deletes run on a worker thread so the progress dialog shows; the list
                    // and dialogs are updated on the UI thread. The worker walks a copy taken
                    // here, as the selection lives on the UI thread.
                    val items = checkModels.toList()
                    Thread {
                        // Stops at the first failure. Rows deleted before it have already been
                        // removed one at a time. For example, with three selected entries and a
                        // failure on the second, the first row is gone, the second and third stay,
                        // and the failure toast is shown.
                        var res = true
                        for (item in items) {
                            res = if (item.file.isFile) {
                                FileUtils.deleteFile(item.file.absolutePath)
                            } else {
                                FileUtils.deleteDir(item.file.absolutePath)
                            }
                            if (!res) break
                            runOnUiThread {
                                adapter.remove(item)
                                refreshEmptyState()
                            }
                        }
                        runOnUiThread {
                            // Check mode is left only on full success, so after a failure the
                            // remaining selection stays visible.
                            if (res) {
                                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                                findViewById<TextView>(R.id.tv_home_check).callOnClick()
                            } else {
                                Toast.makeText(activity, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                            }
                            hideProgress()
                        }
                    }.start()

                }
            })
            findViewById<ImageView>(R.id.iv_zip) -> {
                // The selection replaces the earlier queue instead of being added to it.
                files.clear()
                files.addAll(checkModels)
                applyCheckedSelection()

            }
        }
    }

    /**
     * 输入框内容修改后回调
     *
     */
    private interface TextInputCallback {
        /**
         * 确认
         *
         * @param dialog 输入框
         * @param text   输入值
         */
        fun onTextConfirmed(dialog: QMUIDialog, text: String)
    }

    /**
     * 文本输入框
     *
     * @param title    标题
     * @param tipStr   输入提示，输入为空时也用作提示
     * @param value    默认值
     * @param callback 输入值回调
     */
    private fun buildTextInputDialog(title: String, tipStr: String, value: String, callback: AllFileActivity.TextInputCallback) {
        // Empty input shows tipStr as a toast and keeps the dialog open. Non-empty input goes to
        // the callback, which decides whether to dismiss, as renameTo does.
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle(title)
        builder.setPlaceholder(tipStr)
        builder.setDefaultText(value)
        builder.addAction("取消", CancelInputListener)
        builder.addAction("确定", object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                val text = builder.editText.text.toString()
                if (!TextUtils.isEmpty(text)) callback.onTextConfirmed(dialog, text)
                else Toast.makeText(activity, tipStr, Toast.LENGTH_SHORT).show()
            }
        })
        builder.show()
    }

    /**
     * 文件排序
     */
    private fun sortFiles(files: MutableList<HomeFileModel>): MutableList<HomeFileModel> {
        // Sorts in place and returns the same list. Type 3 compares date strings and type 2
        // compares flags, so folders (flag 0) come before files with higher flags. Any other type
        // compares lowercase names, so "A.png" sorts before "b.txt". Collections.sort is stable,
        // so ties keep their earlier order.
        Collections.sort(files) { o1: HomeFileModel, o2: HomeFileModel ->
            var f1: String
            if (sortType != 2) {
                if (sortType == 3) {
                    f1 = o1.time
                    val f2 = o2.time
                    f1.compareTo(f2)
                } else {
                    f1 = o1.fileName.lowercase(Locale.getDefault())
                    val f2 = o2.fileName.lowercase(Locale.getDefault())
                    f1.compareTo(f2)
                }
            } else {
                o1.flag.compareTo(o2.flag)
            }
        }
        return files
    }

    /**
     * 获取当前文件列表
     */
    private fun getCurrentFileList(): MutableList<HomeFileModel> {
        // Returns an empty list when the folder is missing, is not a directory or cannot be
        // listed. Rows are sorted by the current sortType before they are returned.
        val sList = mutableListOf<HomeFileModel>()
        if (mCurrentFile.exists() && mCurrentFile.isDirectory) {
            val list = mCurrentFile.list() ?: return sList
            for (s in list) {
                // Hidden names that start with a dot, and any entry named Android in any letter
                // case, are left out.
                if (s.startsWith(".") || "Android".equals(s, true)) continue
                val fileS = mCurrentFile.absolutePath + "/" + s
                val f = File(fileS)
                if (f.exists()) {
                    val itemModel = HomeFileModel()
                    itemModel.fileName = s
                    itemModel.file = f
                    itemModel.folderPath = itemModel.file.absolutePath
                    itemModel.time = dateFormat.format(itemModel.file.lastModified())
                    if (itemModel.file.isFile) {
                        itemModel.setFlagAndIcon()
                    } else {
                        // The count covers direct children, hidden ones included, for example
                        // "3项". An unreadable folder shows "0项".
                        val lastFiles = itemModel.file.list()
                        var lastV = "0项"
                        if (lastFiles != null)
                            lastV = lastFiles.size.toString() + "项"
                        itemModel.count = lastV
                        itemModel.flag = 0
                        itemModel.icon = R.mipmap.ic_file_folder
                    }
                    sList.add(itemModel)
                }
            }
        }
        return sortFiles(sList)
    }

    private fun hideProgress() {
        dismissLoadingDialog()
    }

    private fun refreshEmptyState() {
        updateEmptyView()

    }

    private fun showProgress(message: String?) {
        showLoadingDialog(message)
    }
}
