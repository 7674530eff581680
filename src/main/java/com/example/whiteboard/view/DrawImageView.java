/*
 * Custom image view that holds the whiteboard's shapes and laser pointer state and paints them
 * over the image. Remote events enter through setDrawData, which adds, moves or removes entries in
 * lineList, and through the laser pen methods, which keep the last two pointer samples. Each call
 * ends in invalidate, and onDraw then paints letterbox bars, the laser pen and every shape.
 * onMeasure fits the image to the view, writes the fitted size into PublicData and sets the isPPT
 * flag that drawing reads.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.drawPaint.DrawLaserPen;
import com.example.whiteboard.drawPaint.PaintDataFactory;
import com.example.whiteboard.drawPaint.PaintDrawFactory;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawImageView extends AppCompatImageView {

    /**
     * The shape most recently matched by a position, size or rotation change; it is handed to
     * PaintDataFactory when the next event is handled.
     */
    private LineInfo currentLine;

    public DrawImageView(Context context) {
        super(context);
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backGroundPaint.setColor(Color.parseColor("#ffffff"));
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backGroundPaint.setColor(Color.parseColor("#ffffff"));
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    // 全局 变量 定义区 start .

    private Boolean isFirstInTo = true;
    /**
     * Fill paint for the letterbox bars; its colour is chosen again on every draw, so the
     * constructor colours are only initial values.
     */
    private Paint backGroundPaint = new Paint();

    private List<LaserPenModle> laserPenModleList = new ArrayList<>();//激光笔数据集
    private LaserPenLocation laserPenLocation = new LaserPenLocation();//解析后的激光笔坐标数组

    /**
     * Copy-on-write lets the for-each loops below remove entries while iterating, because each
     * iterator walks a snapshot taken when it was created.
     */
    private List<LineInfo> lineList = new CopyOnWriteArrayList<>();//单个线的属性集合组成线的集合
    /**
     * Set in onMeasure once both dimensions are non-zero; drawBackGroundLine unboxes it, and it is
     * passed to the laser pen and shape painters.
     */
    private Boolean isPPT;//是否是PPT模式等于true时为PPT模式
    private Paint normalPaint = new Paint();
    private DrawPaintImageUtil drawPaintImageUtil = new DrawPaintImageUtil();

    //清空画笔数据
    public void clearShapes() {
        lineList.clear();
        invalidate();
    }

    //根据页码，删除图形
    public void clearShapesFromPage(String pageNo) {
        // Every entry whose page id equals pageNo is removed, not just the first.
        for (LineInfo tmpLineInfo : lineList) {
            if (pageNo.equals(tmpLineInfo.getPageId())) {
                lineList.remove(tmpLineInfo);
            }
        }

        invalidate();
    }

    //刷新界面
    public void invalidateView() {
        invalidate();
    }

    //画笔数据解析
    public void setDrawData(PaintDataModle modle) {

        // The factory is built before the event type is known; it is used both for additions and
        // for changes to shapes not yet in the list.
        PaintDataFactory paintDataFactory = new PaintDataFactory(currentLine, lineList);
        if (modle.getEventType().equals("shapePositionSizeRotationChange")) {
            Boolean isContainShape = false;
            // The loop does not stop at the first match, so every entry with this id is updated
            // and moved.
            for (int i = 0; i < lineList.size(); i++) {
                if (lineList.get(i).getLineId().equals(modle.getSharpID())) {
                    isContainShape = true;
                    currentLine = lineList.get(i);
                    // For text shapes the three parallel lists are cleared and refilled together
                    // from the parsed runs, so index j in each list describes the same run.
                    if (modle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
                        currentLine.getTextColorList().clear();
                        currentLine.getTextList().clear();
                        currentLine.getTextSizeList().clear();
                        for (int j = 0; j < modle.getTextContent().size(); j++) {
                            currentLine.addTextList(modle.getTextContent().get(j).getTextStr());
                            currentLine.addTextColorList(modle.getTextContent().get(j).getCOLOR());
                            currentLine.addTextSizeList(modle.getTextContent().get(j).getSIZE());
                        }

                    }
                    currentLine.setIsAddPaint(false);
                    // Moves the matched shape to the model's new position, size or rotation.
                    drawPaintImageUtil.myMoveTo(modle, lineList.get(i), DrawImageView.this);
                }
            }

            // A change for an id not yet held is treated as an add, so the shape still appears.
            if (!isContainShape){
                paintDataFactory.setPaintData(modle);
                invalidate();
            }


        } else if (modle.getEventType().equals("shapeRemove")) {
            // Every shape with the removed id is dropped; event types other than the three handled
            // here are ignored.
            for (LineInfo tmpLineInfo : lineList) {
                if (modle.getSharpID().equals(tmpLineInfo.getLineId())) {
                    lineList.remove(tmpLineInfo);
                }
            }

            invalidate();
        } else if (modle.getEventType().equals("shapeAdd")) {
            paintDataFactory.setPaintData(modle);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paint order sets layering: bars first, then the laser pen, then the shapes, which
        // therefore cover the pointer where they overlap.
        drawBackGroundLine(canvas);

        if (laserPenLocation != null) {

            DrawLaserPen drawLaserPen = new DrawLaserPen(isPPT);
            drawLaserPen.drawLaserPen(canvas, laserPenLocation);

        }

        PaintDrawFactory factory = new PaintDrawFactory(canvas, lineList, normalPaint, isPPT);
        factory.drawPaint();

    }

    private void drawBackGroundLine(Canvas canvas) {
        // Bars are black when the source image is wider than tall and white otherwise.
        if (PublicData.imageTrueWidth > PublicData.imageTrueHeight) {
            backGroundPaint.setColor(Color.parseColor("#000000"));
        } else {
            backGroundPaint.setColor(Color.parseColor("#ffffff"));
        }

        // With the width filled, the leftover space is split into bars above and below: canvas
        // height 800 and image height 562 give two bars of (800 - 562) / 2 = 119 pixels; otherwise
        // the bars sit left and right.
        if (isPPT) {
            //画笔的Top
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - PublicData.imageHeight) / 2, backGroundPaint);
            //画笔的Bottom
            canvas.drawRect(0, canvas.getHeight() - (canvas.getHeight() - PublicData.imageHeight) / 2, canvas.getWidth(), canvas.getHeight(), backGroundPaint);
        } else {
            //画笔的Left
            canvas.drawRect(0, 0, (canvas.getWidth() - PublicData.imageWidth) / 2, canvas.getHeight(), backGroundPaint);
            //画笔的Right
            canvas.drawRect(canvas.getWidth() - (canvas.getWidth() - PublicData.imageWidth) / 2, 0, canvas.getWidth(), canvas.getHeight(), backGroundPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = DrawPaintImageUtil.measureWidth(widthMeasureSpec);
        int height = DrawPaintImageUtil.measureHeight(heightMeasureSpec);

        // A zero width or height keeps the previously fitted size and isPPT value.
        if (width * height != 0) {//高宽为0时不改变之前设定的高宽
            // Multiplication runs before integer division: width 1000 with a 1920x1080 image gives
            // height 1000 * 1080 / 1920 = 562.
            if (DrawPaintImageUtil.isWidthFull(height, width)) {
                PublicData.imageWidth = width;
                PublicData.imageHeight = PublicData.imageWidth * PublicData.imageTrueHeight / PublicData.imageTrueWidth;
                isFirstInTo = true;
                isPPT = true;


            } else {
                PublicData.imageHeight = height;
                // Height 600 with a 1920x1080 image gives width 600 * 1920 / 1080 = 1066.
                PublicData.imageWidth = PublicData.imageHeight * PublicData.imageTrueWidth / PublicData.imageTrueHeight;
                isFirstInTo = true;
                isPPT = false;
            }
        }

    }

    /******************************激光笔**************************************/
    //激光笔数据
    public void setLaserPenModleData(LaserPenModle modle) {
        // Type "0" samples keep a sliding window of the two most recent points: after A and B,
        // sample C leaves [B, C].
        if (modle.getType().equals("0")) {
            if (laserPenModleList.size() < 2) {
                laserPenModleList.add(modle);
            } else {
                laserPenModleList.remove(0);
                laserPenModleList.add(modle);
            }

            drawPaintImageUtil.xyMoveTo(laserPenLocation, laserPenModleList, DrawImageView.this);
            invalidate();
        } else {
            // Any other type ends the pointer: the samples are dropped and both coordinates
            // blanked, as deleteLaserPen does.
            laserPenModleList.clear();
            laserPenLocation.setLaserPenY("");
            laserPenLocation.setLaserPenX("");
            invalidate();
        }
    }

    //删除激光笔
    public void deleteLaserPen() {
        laserPenModleList.clear();
        laserPenLocation.setLaserPenY("");
        laserPenLocation.setLaserPenX("");
        invalidate();
    }

}
