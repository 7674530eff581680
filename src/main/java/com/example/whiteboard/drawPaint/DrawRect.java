/*
 * Strokes a rectangle for a line record, overwriting the shared Paint's color, width and style.
 * Records flagged as added supply two stored corner points, which are scaled by the change size
 * and then offset. Other records have their two corners recomputed from the scaled base rectangle,
 * and those corners replace the record's point list before drawing. Either branch needs at least
 * two points at indices 0 and 1.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *   绘制矩形封装
 */

public class DrawRect {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawRect(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawRect(Canvas canvas, LineInfo lineInfo) {
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        double changeSize = drawPaintImageUtil.getChangeSize();
        // Points 0 and 1 are opposite corners. Stored points are in unscaled units, so each one is
        // multiplied by changeSize here.
        if(lineInfo.getIsAddPaint()){
            //已加入画笔，直接使用已有的两个点
            LineInfo.PointInfo point = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo point1 = lineInfo.getPointInfoList().get(1);
            if (isPPT) {
                //此时宽都达到全屏，上下显示白边
                float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
                canvas.drawRect((float) (point.x * changeSize), (float) (point.y * changeSize + whiteHeight),
                        (float) (point1.x * changeSize), (float) (point1.y * changeSize + whiteHeight), normalPaint);
            } else {
                //此时高都达到全屏，左右显示白边
                float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect((float) (point.x * changeSize + whiteWidth), (float) (point.y * changeSize),
                        (float) (point1.x * changeSize + whiteWidth), (float) (point1.y * changeSize), normalPaint);
            }
        }else{
            float baseRectY = (float) (lineInfo.getBaseRectY() * changeSize);
            float baseRectX = (float) (lineInfo.getBaseRectX() * changeSize);
            float baseRectWidth = (float) (lineInfo.getBaseRectWidth() * changeSize);
            float baseRectHeight = (float) (lineInfo.getBaseRectHeight() * changeSize);
            // Both corners come from the util with the fixed percentages "0" and "1" on each axis,
            // using the base rectangle already scaled by changeSize.
            float point1X = drawPaintImageUtil.getPointX(baseRectX, "0", baseRectWidth);
            float point1Y = drawPaintImageUtil.getPointY(baseRectY, "0", baseRectHeight);
            float point2X = drawPaintImageUtil.getPointX(baseRectX, "1", baseRectWidth);
            float point2Y = drawPaintImageUtil.getPointY(baseRectY, "1", baseRectHeight);
            // The record's points are overwritten with these already-scaled corners. The added
            // flag is left unchanged, so the next call recomputes them from the base rectangle
            // again.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(point1X, point1Y));
            lineInfo.addPoint(new LineInfo.PointInfo(point2X, point2Y));
            LineInfo.PointInfo point = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo point1 = lineInfo.getPointInfoList().get(1);
            if (isPPT) {
                //此时宽都达到全屏，上下显示白边
                float whiteHeight = (canvas.getHeight() - PublicData.imageHeight)/2;
                // No changeSize multiply is applied here, because the corners were computed from
                // the scaled rectangle. Only the centering offset is added.
                canvas.drawRect(point.x, point.y + whiteHeight, point1.x, point1.y + whiteHeight, normalPaint);
            } else {
                //此时高都达到全屏，左右显示白边
                float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect((point.x + whiteWidth), (point.y),
                        (point1.x + whiteWidth), (point1.y), normalPaint);
            }
        }
    }

}
