/*
 * Shows one document page inside a pager: it reads its page arguments, loads the page image (or a
 * built-in white background) into a DrawImageView with Glide, and then hands that page's strokes
 * to the view. Strokes come from the shared static WhiteBoardView.paintDataList and are matched by
 * a page ID made of DocId plus the page number padded to four digits. isLoadFinish blocks drawing
 * until the image is ready, and onResourceReady then calls drawLine to catch up on strokes that
 * arrived earlier. Taps are reported to a PagerOnClickListener, and failed image loads are retried
 * through a main-thread Handler.
 */
package com.example.whiteboard.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.R;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;
import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
public class PageFragment extends Fragment{

    private String pageUrl;
    private DrawImageView drawImage;
    private TextView currentPageNum_tv;
    private TextView allPageNum_tv;
    private TextView line1;
    private int currentPage;
    /**
     * Chooses in initView between loading pageUrl and loading the built-in white background
     * drawable.
     */
    private Boolean isWhitePage;
    private String DocId;
    private boolean isVisible = false;
    /**
     * Set to true only in onResourceReady and never reset, so setPagePaintData drops stroke data
     * until the first successful image load.
     */
    private Boolean isLoadFinish = false;
    private PagerOnClickListener pagerOnClickListener;
    private int count = 0; //点击的次数
    private long firClick = 0;  //第一次点击的时间
    private long secClick = 0; //第二次点击的时间
    /**
     * 两次点击的间隔时间，单位ms
     */
    private final int interval = 200;
    /**
     * Counts every loadImage call, retries included, and is never reset, so it caps how many
     * retries onLoadFailed will schedule.
     */
    private int loadImageTag = 0;  //用于计算打开图片的次数
    /**
     * Created in initView on the main looper; loadingRunnable is posted to it for retries, and
     * onDestroy removes those posts.
     */
    private Handler handler;

    private LaserPenModle laserPenModle;

    public interface PagerOnClickListener{
        void onPagerClick();
        void onPagerDoubleClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("pageUrl");
            // The page number arrives as a string and is parsed here; getPageId later turns it
            // back into a string, so an argument like "03" becomes page "3".
            currentPage = Integer.valueOf(bundle.getString("currentPageNum"));
            isWhitePage = bundle.getBoolean("isWhitePage");
            DocId = bundle.getString("DocId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_test, container, false);
        initView(view);
        return view;
    }

    /**
     * Passing true replaces the tap listener set in initView with one that reports only single
     * clicks, so double-click detection stops; passing false removes tap handling entirely.
     */
    public void setClickable(Boolean flage){
        if (drawImage != null){
            if (flage){
                drawImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if ( pagerOnClickListener != null )
                            pagerOnClickListener.onPagerClick();
                    }
                });
            }else{
                drawImage.setOnClickListener(null);
            }
        }
    }

    public void initView(View view) {
        // Must exist before loadImage runs, because a failed load posts its retry to this handler.
        handler = new Handler (Looper.getMainLooper());
        drawImage = (DrawImageView) view.findViewById(R.id.drawImage);
        drawImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onPagerClick fires on every tap, including the second tap of a double click.
                count++;
                if (pagerOnClickListener != null) pagerOnClickListener.onPagerClick();
                // Example: taps at 1000 ms and 1150 ms are 150 ms apart, under 200, so
                // onPagerDoubleClick fires and the counter resets; taps at 1000 ms and 1300 ms are
                // 300 ms apart, so the second tap becomes the new first tap with count set to 1.
                if(1==count){
                    firClick = System.currentTimeMillis();
                }else if(2==count){
                    secClick = System.currentTimeMillis();
                    if (secClick-firClick<interval) {
                        if ( pagerOnClickListener != null )
                            pagerOnClickListener.onPagerDoubleClick();
                        count = 0;
                        firClick = 0;
                    }else{
                        firClick = secClick;
                        count = 1;
                    }
                    secClick = 0;
                }
            }
        });
        currentPageNum_tv = (TextView) view.findViewById(R.id.currentPageNum);
        allPageNum_tv = (TextView) view.findViewById(R.id.allPageNum);
        line1 = (TextView) view.findViewById(R.id.line1);
        // White pages fix the shared PublicData image size at 1000 by 1751 before loading the
        // drawable; URL pages do not set it here.
        if (!isWhitePage) {
            loadImage(pageUrl, drawImage);
            setCurrentPageNum(String.valueOf(currentPage));
            setAllPageNum(String.valueOf(getallPageNum()));
            line1.setText("/");
        } else {
            //白页
            PublicData.imageTrueHeight = 1000;
            PublicData.imageTrueWidth = 1751;
            loadImage(R.drawable.whitebackdefault, drawImage);
            setCurrentPageNum(String.valueOf(currentPage));
            setAllPageNum(String.valueOf(getallPageNum()));
            line1.setText("/");
        }
    }

    public DrawImageView getDrawImage() {
        return drawImage;
    }

    /**
     * Scans the whole shared list and passes every entry whose page ID matches to setPagePaintData
     * in list order; nothing is drawn while the image is still loading.
     */
    public void drawLine(){
        String PageId = getPageId(DocId,String.valueOf(currentPage));
        //遍历所有画面数据，找到对应该页面的数据
        for (int i = 0; i < WhiteBoardView.paintDataList.size(); i ++){
            if (WhiteBoardView.paintDataList.get(i).getPageID().equals(PageId)){
                setPagePaintData(WhiteBoardView.paintDataList.get(i));
            }
        }
    }
    /**
     * Single-entry form of drawLine for newly arriving data; data for any other page is ignored.
     */
    public void drawLine2(PaintDataModle paintData){
        String PageId = getPageId(DocId,String.valueOf(currentPage));
        if (paintData.getPageID().equals(PageId)){
            setPagePaintData(paintData);
        }
    }

    private int getallPageNum() {
        return PublicData.allPageNum;
    }

    public void setAllPageNum(String pageNum) {
        if (allPageNum_tv!=null)
            allPageNum_tv.setText(pageNum);
    }

    public void setCurrentPageNum(String pageNum) {
        if (currentPageNum_tv!=null)
            currentPageNum_tv.setText(pageNum);
    }

    /**
     * The bundle keys written here must match the keys read in onCreate.
     */
    public static PageFragment newInstance(Boolean isWhitePage, String pageUrl, String currentPageNum, String DocId) {
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", pageUrl);
        bundle.putString("currentPageNum", currentPageNum);
        bundle.putBoolean("isWhitePage", isWhitePage);
        bundle.putString("DocId",DocId);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置画面数据
     * @param paintDataModle
     */
    public void setPagePaintData(PaintDataModle paintDataModle) {
        //传递画面数据
        if (drawImage != null && isLoadFinish)
            drawImage.setDrawData(paintDataModle);
    }

    /**
     * 清屏操作
     */
    public void clearShape(){
        // Does nothing until onCreateView has created the view.
        if (drawImage != null)
            drawImage.clearShapes();
    }

    /**
     * 清除某画面的画面数据
     * @param PageId
     */
    public void clearShapesFromPage(String PageId){
        if (drawImage != null)
            drawImage.clearShapesFromPage(PageId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            drawLine();
        } else {
            //取消激光笔
            if (drawImage != null)
                drawImage.deleteLaserPen();
            isVisible = false;
        }
    }

    /**
     * Retries always reload pageUrl, even on a white page.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage(pageUrl, drawImage);
        }
    };

    @Override
    public void onDestroy() {
        // Removing pending retries keeps loadImage from running after destruction, and Glide.clear
        // cancels any request still bound to the view.
        super.onDestroy();
        if (handler != null) handler.removeCallbacks(loadingRunnable);
        if (drawImage != null){
            Glide.clear(drawImage);
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            // Glide requires clearMemory to run on the main thread; from any other thread this
            // method silently does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the page number to four digits after DocId: DocId "D1" with page "7" gives "D10007",
     * and with page "42" gives "D10042". A page number with no digits or more than four digits
     * yields an empty string.
     */
    private String getPageId(String DocId,String pageNum){
        String PageString = "";
        if (pageNum.length()>0){
            if (pageNum.length() == 1){
                PageString = DocId + "000"+ pageNum;
            }else if (pageNum.length() == 2){
                PageString = DocId + "00"+ pageNum;
            }else if (pageNum.length() == 3){
                PageString = DocId + "0"+ pageNum;
            }else if (pageNum.length() == 4){
                PageString = DocId + pageNum;
            }
        }
        return PageString;
    }

    /**
     * Builds a new model on each call. String.valueOf turns a missing key into the text "null".
     * The model is pushed to the view only if the view exists.
     */
    public void setLaserPenData(Map LaserPenMap){
        laserPenModle = new LaserPenModle();
        laserPenModle.setCursor(String.valueOf(LaserPenMap.get("cursor")));
        laserPenModle.setY(String.valueOf(LaserPenMap.get("y")));
        laserPenModle.setX(String.valueOf(LaserPenMap.get("x")));
        laserPenModle.setInfo(String.valueOf(LaserPenMap.get("info")));
        laserPenModle.setType(String.valueOf(LaserPenMap.get("type")));
        if (drawImage != null)
            drawImage.setLaserPenModleData(laserPenModle);
    }

    public void setPagerOnClickListener(PagerOnClickListener pagerOnClickListener) {
        this.pagerOnClickListener = pagerOnClickListener;
    }


    private void loadImage(Object obj, DrawImageView mpagefmImg) {
        // Skipped when the fragment has no Context, and then the attempt counter is not increased
        // either.
        if (mpagefmImg != null && getContext()!=null){
            loadImageTag++;
            Glide.with(getContext())
                    .load(obj)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.whitebackdefault)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(mpagefmImg) {
                        @Override
                        public void onResourceReady(GlideDrawable convertBitmap, GlideAnimation<? super GlideDrawable> transition) {
                            super.onResourceReady(convertBitmap, transition);
                            isLoadFinish = true;
                            drawLine();
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // Calls 1 to 3 retry after 20 ms, and call 4 retries after 2 s. If
                            // call 5 fails, no retry is posted, so there are at most five attempts
                            // in total.
                            if (loadImageTag <= 3){
                                handler.postDelayed(loadingRunnable,20);
                            }else if(loadImageTag == 4){
                                //休眠2s在加载一次
                                handler.postDelayed(loadingRunnable,2000);
                            }
                        }
                    });
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden change to the GrowingIO agent after the framework has handled it;
        // onPause and onResume below do the same for their events.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause(){
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

}
