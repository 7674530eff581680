package com.example.whiteboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.WhiteBoardModle;

import java.io.File;

public class ImageInfo {
    private ImageTrueSizeListener imageTrueSizeListener = null;
    private ImageIsLocatListener imageIsLocatListener;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed this object;
     * after a local scan, the Glide load starts on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Page number used in the load path; it starts at 1 and changes only when a local page file is
     * found.
     */
    private int pagerNum = 1;
    public ImageInfo() {

    }

    /**
     * 将路径中的"xxxx"占位替换为4位页码，不含占位时返回原路径
     * @param url 图片路径
     * @param pageNum 页码
     * @return 替换后的图片路径
     */
    public String getPageImagePath(String url, int pageNum){
        // Zero-pads the number to four digits: 7 becomes "0007" and 123 becomes "0123", while
        // numbers of four or more digits are left as they are.
        String pageStr = String.valueOf(pageNum);
        if(pageStr.length() == 1){
            pageStr = "000" + pageStr;
        } else if(pageStr.length() == 2){
            pageStr = "00" + pageStr;
        } else if(pageStr.length() == 3){
            pageStr = "0" + pageStr;
        }

        if(url.contains("xxxx")){
            return url.replace("xxxx", pageStr);
        }

        return url;
    }

    // 本地图片定位完成监听
    public interface ImageIsLocatListener {
        void isDone();
    }

    public void setImageTrueSizeListener(final ImageTrueSizeListener imageTrueSizeListener, final Context context, final WhiteBoardModle nowWhiteBoardModle) {
        this.imageTrueSizeListener = imageTrueSizeListener;
        getSize(imageTrueSizeListener, context, nowWhiteBoardModle.getBKFile());
        final String pageUrl = nowWhiteBoardModle.getBKFile();
        if(!pageUrl.contains("http://")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int pagenum = Integer.valueOf(nowWhiteBoardModle.getPageCount());
                    // Checks pages 0 to pageCount-1 and keeps the first that exists; if none
                    // exists, pagerNum keeps its earlier value.
                    for(int i = 0; i < pagenum; i++){
                        File nowFile = new File(getPageImagePath(pageUrl, i));
                        if(nowFile.exists()){
                            pagerNum = i;
                            break;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageIsLocatListener.isDone();
                        }
                    });
                }
            }).start();
        } else {
            imageIsLocatListener.isDone();
        }
    }

    private void getSize(final ImageTrueSizeListener imageTrueSizeListener, final Context context, final String pageUrl){
        setImageIsLocatListener(new ImageIsLocatListener() {
            @Override
            public void isDone() {
                Glide.with(context)
                        .load(getPageImagePath(pageUrl, pagerNum))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                if(imageTrueSizeListener != null){
                                    imageTrueSizeListener.onLoadFailed(e, errorDrawable);
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                // PublicData is updated before the callback, so code reacting to
                                // getImageTrueSize can already read the new size; the callback
                                // passes height before width.
                                final int width = resource.getWidth();
                                final int height = resource.getHeight();
                                PublicData.imageTrueHeight = height;
                                PublicData.imageTrueWidth = width;
                                if(imageTrueSizeListener != null){
                                    imageTrueSizeListener.getImageTrueSize(height, width);
                                }
                            }
                        });
            }
        });
    }

    public void setImageIsLocatListener(ImageIsLocatListener imageIsLocatListener) {
        this.imageIsLocatListener = imageIsLocatListener;
    }

    public interface ImageTrueSizeListener {
        void getImageTrueSize(int height, int width);
        void onLoadFailed(Exception e, Drawable errorDrawable);
    }
}
