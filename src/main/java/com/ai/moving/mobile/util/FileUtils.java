/*
 * Static file helpers for byte-count formatting, deleting files and directory trees, reading
 * sizes, building random names, renaming and sharing through the system chooser.
 * getFormattedFileSize chains getFileSizeBytes into formatFileSize, and deleteDir calls deleteFile
 * and itself for each child.
 */
package com.ai.moving.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    // 格式化文件大小
    // byteNumber 文件bytes
    public static String formatFileSize(long byteNumber) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero is handled on its own because the "#.00" pattern has no required integer digit and
        // would print ".00".
        if (byteNumber == 0) {
            fileSizeString = "0B";
        } else if (byteNumber < 1024) {
            // Each branch divides by its unit and keeps two decimals, so 1536 bytes gives "1.50KB"
            // and 500 gives "500.00B"; negative input also lands in this branch.
            fileSizeString = decimalFormat.format((double) byteNumber) + "B";
        } else if (byteNumber < 1048576) {
            fileSizeString = decimalFormat.format((double) byteNumber / 1024) + "KB";
        } else if (byteNumber < 1073741824) {
            fileSizeString = decimalFormat.format((double) byteNumber / 1048576) + "MB";
        } else {
            fileSizeString = decimalFormat.format((double) byteNumber / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     **/
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     **/
    public static boolean deleteDir(String filePath) {
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        if (files != null && files.length > 0) {
            // Stops at the first child that fails, so later children and the directory itself are
            // kept. An empty or null listing goes straight to deleting the directory.
            for (File file : files) {
                if (file.isFile()) {
                    //删除子文件
                    flag = deleteFile(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else if (file.isDirectory()) {
                    //删除子目录
                    flag = deleteDir(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        // flag判断是否删除文件和子目录成功
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    // 获取文件大小（byte）
    public static long getFileSizeBytes(File file) {
        long size = 0;

        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The result is what available() reports on a freshly opened stream; a missing
                // file or any exception yields 0.
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 获取格式化的文件大小
    public static String getFormattedFileSize(File file) {
        return formatFileSize(getFileSizeBytes(file));
    }

    // 返回一个随机的长度为13的文件名
    public static String generateFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String date = simpleDateFormat.format(new Date());
        Random ne = new Random();
        double d = ne.nextDouble();
        // A d in [0, 1) maps to [10000, 100000), so the cast always gives five digits. With the
        // eight-digit yyyyMMdd day appended, the name is 13 characters; for example, d = 0.5 gives
        // 55000 followed by the day.
        double rand = d * 90000 + 10000;
        return ((int) rand) + date;
    }

    // 文件重命名
    public static File renameFile(String source, String dest) {
        // A null or empty source or destination returns null, as does a failed renameTo; on
        // success a new File for dest is returned.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (TextUtils.isEmpty(dest)) {
            return null;
        }
        File sourceFile = new File(source);
        File destFile = new File(dest);
        if (sourceFile.renameTo(destFile)) {
            return new File(dest);
        } else {
            return null;
        }
    }

    //  分享文件
    public static void shareFile(Context context, String pathString) {
        File file = new File(pathString);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Android7.0以上使用FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "choajd.vjiad.vjaddp.fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // The MIME type is fixed to a spreadsheet type, whatever file is passed.
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // setFlags replaces all flags and drops the read grant added above, so the next line
            // adds it again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
