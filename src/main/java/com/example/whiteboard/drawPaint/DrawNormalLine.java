/*
 * Strokes a freehand line through every stored point of a line record as one Path. Each point is
 * converted by the util against the record's base rectangle, which is already scaled by the change
 * size. The point is then shifted by the centering offset chosen by isPPT. The shared Paint's
 * transfer mode, color, width and style are reset on each call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *   通过点绘制普通的线条
 */

public class DrawNormalLine {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawNormalLine(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawNormalLine(Canvas canvas, LineInfo lineInfo) {
        //不能只是一个点
        if (lineInfo.getPointInfoList().size() > 1) {
            // Clearing the transfer mode stops any Xfermode left on the shared paint by an earlier
            // user from changing how this line blends.
            normalPaint.setXfermode(null);
            normalPaint.setColor(lineInfo.getColor());
            normalPaint.setStrokeWidth(lineInfo.getLineWidth());
            //遍历这些点
            float x = 0;
            float y = 0;
            double changeSize = drawPaintImageUtil.getChangeSize();
            Path path = new Path();
            for (int j = 0; j < lineInfo.getPointInfoList().size(); j++) {

                LineInfo.PointInfo pointInfo = lineInfo.getPointInfoList().get(j);
                // The base rectangle is scaled before the util call, so the returned x and y are
                // already in screen units and are not multiplied again. The same four values are
                // recomputed on every pass of the loop.
                float baseRectY = (float) (lineInfo.getBaseRectY() * changeSize);
                float baseRectX = (float) (lineInfo.getBaseRectX() * changeSize);
                float baseRectWidth = (float) (lineInfo.getBaseRectWidth() * changeSize);
                float baseRectHeight = (float) (lineInfo.getBaseRectHeight() * changeSize);

                x = drawPaintImageUtil.getPointX(baseRectX, String.valueOf(pointInfo.x), baseRectWidth);
                y = drawPaintImageUtil.getPointY(baseRectY, String.valueOf(pointInfo.y), baseRectHeight);
                if (isPPT) {
                    //此时宽都达到全屏，上下显示白边
                    float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    y += whiteHeight;
                } else {
                    //此时高都达到全屏，左右显示白边
                    float whiteWidth = (canvas.getWidth()  - PublicData.imageWidth) / 2;
                    x += whiteWidth;
                }
                //把点链接起来
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            normalPaint.setStyle(Paint.Style.STROKE);
            path.setFillType(Path.FillType.WINDING);//设置填充规则
            canvas.drawPath(path, normalPaint);
        }

    }

}
