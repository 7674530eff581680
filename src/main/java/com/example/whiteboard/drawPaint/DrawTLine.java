/*
 * Strokes straight segments between consecutive points of a line record, overwriting the shared
 * Paint's color, width and style. Records flagged as added use their stored points as they are.
 * Other records first have their point list replaced by a head point and a base point computed by
 * the util from the unscaled base rectangle and the stored percentages. In both branches each
 * point is scaled by the change size and shifted by the centering offset that isPPT selects.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *  绘制 T 型线条
 */

public class DrawTLine {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawTLine(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawTLine(Canvas canvas, LineInfo lineInfo) {
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        double changeSize = drawPaintImageUtil.getChangeSize();
        if (lineInfo.getIsAddPaint()) {
            //把点迭代出来
            for (int i = 0; i < lineInfo.getPointInfoList().size() - 1; i++) {
                LineInfo.PointInfo point = lineInfo.getPointInfoList().get(i);
                LineInfo.PointInfo point1 = lineInfo.getPointInfoList().get(i + 1);
                if (isPPT) {
                    //此时宽都达到全屏，上下显示白边
                    float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    canvas.drawLine((float) (point.x * changeSize), (float) (point.y * changeSize + whiteHeight),
                            (float) (point1.x * changeSize), (float) (point1.y * changeSize + whiteHeight), normalPaint);
                } else {
                    //此时高都达到全屏，左右显示白边
                    float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (point.x * changeSize + whiteWidth), (float) (point.y * changeSize),
                            (float) (point1.x * changeSize + whiteWidth), (float) (point1.y * changeSize), normalPaint);
                }

            }

        } else {
            //根据基准矩形和百分比重新计算首尾两点
            float baseRectY = lineInfo.getBaseRectY();
            float baseRectX = lineInfo.getBaseRectX();
            float baseRectWidth = lineInfo.getBaseRectWidth();
            float baseRectHeight = lineInfo.getBaseRectHeight();

            float headPencentY = lineInfo.getHeadPercentY();
            float headPencentX = lineInfo.getHeadPercentX();
            float basePencentY = lineInfo.getBasePercentY();
            float basePencentX = lineInfo.getBasePercentX();

            float headPointX = drawPaintImageUtil.getPointX(baseRectX, String.valueOf(headPencentX), baseRectWidth);
            float headPointY = drawPaintImageUtil.getPointY(baseRectY, String.valueOf(headPencentY), baseRectHeight);
            float basePointX = drawPaintImageUtil.getPointX(baseRectX, String.valueOf(basePencentX), baseRectWidth);
            float basePointY = drawPaintImageUtil.getPointY(baseRectY, String.valueOf(basePencentY), baseRectHeight);

            // The list is rebuilt with the head first and the base second, the reverse of
            // DrawArrow's order, so exactly one segment is drawn from head to base.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(headPointX, headPointY));
            lineInfo.addPoint(new LineInfo.PointInfo(basePointX, basePointY));

            //把点迭代出来
            for (int i = 0; i < lineInfo.getPointInfoList().size() - 1; i++) {
                LineInfo.PointInfo point = lineInfo.getPointInfoList().get(i);
                LineInfo.PointInfo point1 = lineInfo.getPointInfoList().get(i + 1);
                if (isPPT) {
                    //此时宽都达到全屏，上下显示白边
                    float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    canvas.drawLine((float) (point.x * changeSize), (float) (point.y * changeSize + whiteHeight),
                            (float) (point1.x * changeSize), (float) (point1.y * changeSize + whiteHeight), normalPaint);
                } else {
                    //此时高都达到全屏，左右显示白边
                    float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (point.x * changeSize + whiteWidth), (float) (point.y * changeSize),
                            (float) (point1.x * changeSize + whiteWidth), (float) (point1.y * changeSize), normalPaint);
                }

            }

        }

    }

}
