/*
 * compressImage decodes a file and turns it upright using the angle from getExifRotation. It then
 * scales the image, encodes it in the given format and quality, and writes it to outPath.
 */
package com.ai.moving.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * @param srcPath 需要压缩的图片路径
     * @param scale   压缩比例，缩小程度
     * @param format  压缩格式，jpg png
     * @param quality 压缩质量，0-100
     * @param outPath 压缩后输出路径
     * @return 输出路径，写入失败时为 null
     **/
    public static String compressImage(String srcPath, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        Matrix matrix = new Matrix();
        // Rotation is applied before scaling. With scale 0.5, a 4000x3000 photo tagged orientation
        // 6 turns 90 degrees and comes out 1500x2000.
        matrix.postRotate(getExifRotation(srcPath));
        matrix.postScale(scale, scale);
        // The final true argument filters the transformed pixels.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newBitmap.compress(format, quality, baos);
        try (FileOutputStream fos = new FileOutputStream(new File(outPath))) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure opening or writing the output returns null instead of the path.
            return null;
        }
        return outPath;
    }

    /**
     * 获取图片的正确 旋转情况
     */
    public static int getExifRotation(String img) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(img);
            // A missing tag reads as 1. Like every value other than 6, 3 and 8, including the
            // mirrored ones, it gives 0 degrees; an unreadable file also gives 0.
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
