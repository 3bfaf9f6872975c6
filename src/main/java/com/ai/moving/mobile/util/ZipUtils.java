/*
 * Zips files or directory trees into one archive and unpacks archives into a directory, using the
 * Apache Ant zip classes. unzip walks every entry, skips any whose resolved path falls outside the
 * target directory, creates directories and files, and copies each entry's bytes through a 1 MB
 * buffer. zipFiles roots each given file or directory at its own name and passes directory
 * contents to addToZip, which recurses through them. Each public method reports failure as false
 * after printing the exception.
 */
package com.ai.moving.mobile.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtils {

    public static boolean unzip(File src, String dest) {
        File dir = new File(dest);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (ZipFile zipFile = new ZipFile(src)) {
            Enumeration<ZipEntry> emu = zipFile.getEntries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = emu.nextElement();
                InputStream input = zipFile.getInputStream(entry);
                String entryPath = dest + File.separator + entry.getName();
                String fileName = new String(entryPath.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                Log.i("DecompressionUtils", "原文件路径：" + src.getPath());
                File file = new File(fileName);
                // Entries whose canonical path is not under the target, such as a name whose "../"
                // leads out of it, are closed and skipped.
                if (!isInsideDir(dir, file)) {
                    input.close();
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    input.close();
                    continue;
                }

                // Parent directories are created for files whose directory entries came later or
                // are absent; a file that cannot be created is skipped.
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    Log.w("DecompressionUtils", "路径：" + fileName);
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                if (file.exists()) {
                    // An existing file is overwritten from the start, because the stream opens
                    // without append.
                    FileOutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    while ((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                    output.close();
                }

                input.close();
            }
            // Returns true once all entries are walked, even if some were skipped; any exception
            // returns false and leaves already written files in place.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The separator is appended so that a sibling sharing the prefix, such as /data/out2
        // against base /data/out, is not taken as inside.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static void addToZip(File srcFile, ZipOutputStream zos, String baseDir) throws IOException {
        // Top-level files keep just their name, and nested ones get base + separator + name, so
        // "docs" leads to "docs/a.txt" where the separator is "/". A base of only spaces counts as
        // empty.
        String name = baseDir + (baseDir.trim().length() == 0 ? "" : File.separator) + srcFile.getName();
        String fileName = new String(name.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        if (!srcFile.isDirectory()) {
            byte[] buf = new byte[1024 * 1024];
            int len;
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile), 1024 * 1024)) {
                ZipEntry entry = new ZipEntry(fileName);
                zos.putNextEntry(entry);
                while ((len = bis.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
            }
            zos.flush();
            zos.closeEntry();
        } else {
            File[] files = srcFile.listFiles();
            // Directories add no entry of their own, so an empty directory leaves nothing in the
            // archive.
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                addToZip(file, zos, fileName);
            }
        }
    }

    public static boolean zipFiles(Collection<File> resFileList, File zipFile) {
        // Closing the stream through try-with-resources finishes the archive after all entries are
        // written.
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024))) {
            for (File srcFile : resFileList) {
                addToZip(srcFile, zos, "");
            }
            Log.i("Utils", "zipFile 43");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
