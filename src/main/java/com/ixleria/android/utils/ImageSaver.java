/*
 * Writes images to files, either a Bitmap as JPEG or a Base64 string decoded to raw bytes.
 * saveQrCodeToGallery combines saveBitmap with FileUtils.scanMediaFile so the saved picture gets
 * indexed. saveBase64Image reports success as a boolean, while saveBitmap only prints failures.
 */
package com.ixleria.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * 将二维码保存到系统相册
     * @param bitmap
     */
    public static void saveQrCodeToGallery(Context context, Bitmap bitmap){
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                File.separator + "dearxy");
        if(!appDir.exists()){
            appDir.mkdirs();
        }

        // The file name is fixed, so each save overwrites the previous picture in this folder.
        String fileName = appDir.getAbsolutePath() + File.separator + "erCode.jpg";

        saveBitmap(bitmap,fileName);

        FileUtils.scanMediaFile(context,fileName);
    }

    /***
     * 保存图片到指定文件
     * @param bitmap
     * @param fileName
     */
    static public void saveBitmap(Bitmap bitmap, String fileName){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);//新建文件流
            // Uses quality 100 and ignores the boolean that compress returns; the stream is
            // flushed and closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fos);//图片压缩
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();//关闭文件流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveBase64Image(String strImage,String fileName){
        //base64解码成byte数组保存到文件中
        try {
            // For a data URI, only the text between the first and second commas is kept, which is
            // the payload after the header. Only file errors are caught, so a null string or
            // malformed Base64 throws to the caller.
            if (strImage.startsWith("data:image")){
                strImage = strImage.split(",")[1];//截取“,”后的内容
            }
            byte[] data = Base64.decode(strImage, Base64.DEFAULT);
            for(int i=0;i<data.length;i++) {
                if (data[i]<0){
                    data[i]+=256;
                }
            }
            // Passing false overwrites any existing file instead of appending to it.
            OutputStream os = new FileOutputStream(fileName,false);
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
