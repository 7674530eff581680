/*
 * Draws an arrow from a line record's first point to its last point, with an open two-stroke
 * arrowhead at the last point. When the record is not flagged as added, the two points are first
 * rebuilt from its base rectangle and head/base percentages through DrawPaintImageUtil, and the
 * record's point list is replaced with them. The points are then scaled by the util's change size
 * and shifted by a centering offset before the head is computed. The caller's Paint is shared, and
 * its color, stroke width and style are overwritten on every call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 * 绘制箭头形状
 */

public class DrawArrow {

    private Paint normalPaint;
    /**
     * Picks the axis for the centering offset: true shifts everything down by half the spare
     * canvas height, false shifts it right by half the spare width.
     */
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawArrow(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawArrow(Canvas canvas, LineInfo lineInfo) {
        //未加入画笔时，根据基准矩形和百分比重新计算起点和终点
        if (!lineInfo.getIsAddPaint()) {
            float baseRectY = lineInfo.getBaseRectY();
            float baseRectX = lineInfo.getBaseRectX();
            float baseRectWidth = lineInfo.getBaseRectWidth();
            float baseRectHeight = lineInfo.getBaseRectHeight();

            float headPencentY = lineInfo.getHeadPercentY();
            float headPencentX = lineInfo.getHeadPercentX();
            float basePencentY = lineInfo.getBasePercentY();
            float basePencentX = lineInfo.getBasePercentX();

            // Percentages are handed to the util as text via String.valueOf, and the unscaled base
            // rectangle is used here, so the scaling happens later when the points are drawn.
            float headPointX = drawPaintImageUtil.getPointX(baseRectX, String.valueOf(headPencentX), baseRectWidth);
            float headPointY = drawPaintImageUtil.getPointY(baseRectY, String.valueOf(headPencentY), baseRectHeight);
            float basePointX = drawPaintImageUtil.getPointX(baseRectX, String.valueOf(basePencentX), baseRectWidth);
            float basePointY = drawPaintImageUtil.getPointY(baseRectY, String.valueOf(basePencentY), baseRectHeight);

            // Clearing first leaves exactly two points, base then head, so index 0 becomes the
            // tail and the last index becomes the tip.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(basePointX, basePointY));
            lineInfo.addPoint(new LineInfo.PointInfo(headPointX, headPointY));
        }

        float xOffset = 0;
        float yOffset = 0;

        if (isPPT) {
            //此时宽都达到全屏，上下显示白边
            float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
            yOffset = whiteHeight;

        } else {
            //此时高都达到全屏，左右显示白边
            float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
            xOffset = whiteWidth;
        }

        // With the added flag set, only the first and last stored points count, so any points in
        // between are ignored.
        float startX = (float) (lineInfo.getPointInfoList().get(0).x * drawPaintImageUtil.getChangeSize() + xOffset);
        float startY = (float) (lineInfo.getPointInfoList().get(0).y * drawPaintImageUtil.getChangeSize() + yOffset);
        float stopX = (float) (lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).x * drawPaintImageUtil.getChangeSize() + xOffset);
        float stopY = (float) (lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).y * drawPaintImageUtil.getChangeSize() + yOffset);
        //---------------------计算箭头的距离、尖点坐标-------------------
        float x = stopX - startX;
        float y = stopY - startY;
        // l is the shaft length, and (sx, sy) sits P=40 pixels back from the tip along the shaft.
        // For example, start (0,0) and stop (100,0) give l=100 and (sx, sy)=(60,0). If start
        // equals stop, l is zero and the head coordinates become NaN.
        double l = Math.sqrt(x * x + y * y);
        float P = 40;
        float q = 22;
        float sx = (float) (stopX - x * P / l);
        float sy = (float) (stopY - P * y / l);

        float d2x = sx - startX;
        float d2y = sy - startY;
        double l2 = Math.sqrt(d2x * d2x + d2y * d2y);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        // The wing points lie q=22 pixels either side of (sx, sy), perpendicular to the shaft. In
        // the example they are (60,-22) and (60,22). The path goes tail, tip, wing, tip, wing, so
        // stroking it draws the shaft and both barbs.
        path.lineTo((float) (sx + q * d2y / l2), (float) (sy - q * d2x / l2));
        path.lineTo(stopX, stopY);
        path.lineTo((float) (sx - q * d2y / l2), (float) (sy + q * d2x / l2));
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, normalPaint);

    }

}
