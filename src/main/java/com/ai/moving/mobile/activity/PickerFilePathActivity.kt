/*
 * Browses folders under external storage and returns the folder the user settles on. Each click on
 * a row replaces the list with that folder's subfolders and records the clicked row position on a
 * stack. Navigating up trims the current path by one segment, reloads the list and pops the stack
 * to scroll back to the row that was opened. The confirm button returns the current folder path to
 * the caller under "movePath".
 */
package com.ai.moving.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import choajd.vjiad.vjaddp.R
import com.ai.moving.mobile.adapter.FilePathAdapter
import com.ai.moving.mobile.base.BaseActivity
import com.ai.moving.mobile.entity.HomeFileModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class PickerFilePathActivity:BaseActivity() {
    /**
     * The top of navigation: navigateUp hands off to the default behaviour once the current path
     * equals this string.
     */
    private val rootPath:String = Environment.getExternalStorageDirectory().absolutePath
    private val dateFormat:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
    private lateinit var currentFile: File
    private lateinit var fileAdapter: FilePathAdapter
    /**
     * Stack of clicked row positions, one per level descended, popped by navigateUp to restore the
     * scroll.
     */
    private val positions:LinkedList<Int> = LinkedList()
    override fun initViews() {
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.setTitle("选择目录")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // The result path is whatever folder is currently shown, including the root if nothing was
        // opened.
        topbar.addRightImageButton(R.mipmap.ic_sure,R.id.top_bar_right_text).setOnClickListener{
           val intent = Intent()
            intent.putExtra("movePath",currentFile.absolutePath)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

        findViewById<TextView>(R.id.tv_picker_file_folder).text=rootPath
        currentFile=File(rootPath)
        fileAdapter = FilePathAdapter(buildFileList())
        fileAdapter.setOnItemClickListener { _, _, position ->
            val file = fileAdapter.data[position]
            positions.addLast(position)
            findViewById<TextView>(R.id.tv_picker_file_folder).text = "返回上一级\n"+file.folderPath
            currentFile = file.file
            fileAdapter.setList(buildFileList())
            updateEmptyView()
        }
        findViewById<RecyclerView>(R.id.recycler_picker_file_path).apply {
            layoutManager=LinearLayoutManager(this@PickerFilePathActivity)
            adapter=fileAdapter
        }
        updateEmptyView()
    }

    /**
     * Lists only subfolders whose names do not start with a dot, sorted by name. A missing path, a
     * path that is not a folder or a null listing yields an empty list.
     */
    private fun buildFileList(): List<HomeFileModel> {
        val list = ArrayList<HomeFileModel>()
        if (currentFile.exists()) {
            if (currentFile.isDirectory) {
                val files=currentFile.list()?:return list
                for (name in files) {
                    if (name.startsWith(".")) continue
                    val file = File("${currentFile.absolutePath}/$name")
                    if (file.exists() && file.isDirectory) {
                        val entity = HomeFileModel()
                        entity.fileName=name
                        entity.file=file
                        entity.folderPath=entity.file.absolutePath
                        entity.time=dateFormat.format(entity.file.lastModified())
                        // The count covers every entry of the subfolder, including hidden ones and
                        // plain files; a null listing counts as 0.
                        entity.count="${entity.file.list()?.size?:0}项"
                        entity.flag=0
                        entity.icon=R.mipmap.ic_file_folder
                        list.add(entity)
                    }
                }
            }
        }
        return sortFiles(list)
    }

    private fun updateEmptyView() {
        // Jumps to the top whenever there are rows, so navigateUp must scroll to the saved
        // position only after calling this.
        val isEmpty = fileAdapter.itemCount == 0
        if (!isEmpty) {
            findViewById<RecyclerView>(R.id.recycler_picker_file_path).scrollToPosition(0)
        }
        findViewById<TextView>(R.id.tv_picker_file_empty).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun sortFiles(fileList: List<HomeFileModel>): List<HomeFileModel> {
        // Case-insensitive sort by file name
        Collections.sort(fileList, FileNameComparator)
        return fileList
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_file_path
    }

    override fun navigateUp(): Boolean {
        val path = currentFile.absolutePath
        return if(path!=rootPath) {
            // Drops the last path segment; e.g. with root "/storage/emulated/0", the path
            // "/storage/emulated/0/DCIM/Camera" becomes "/storage/emulated/0/DCIM".
            val index = path.lastIndexOf("/")
            val name = path.substring(0,index)
            // The back hint is shown only while the parent is still below the root.
            findViewById<TextView>(R.id.tv_picker_file_folder).text = if(name==rootPath) rootPath else "返回上一级\n$name"

            currentFile=File(name)
            fileAdapter.setList(buildFileList())
            updateEmptyView()
            // The size check stops removeLast from throwing when no position was saved.
            if(positions.size>0){
                findViewById<RecyclerView>(R.id.recycler_picker_file_path).scrollToPosition(positions.last())
                positions.removeLast()
            }
            true
        }else{
            super.navigateUp()
        }
    }

}
