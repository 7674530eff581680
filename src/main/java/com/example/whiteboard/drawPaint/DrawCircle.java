/*
 * Strokes a circle from a line record's stored center and radius, scaling all three values by the
 * util's change size. The center, but not the radius, is then shifted by half the spare canvas
 * height or width, depending on isPPT. The shared Paint's color, width and style are overwritten
 * on each call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *   绘制圆形
 */

public class DrawCircle {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawCircle(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawCircle(Canvas canvas, LineInfo lineInfo) {
        double changeSize = drawPaintImageUtil.getChangeSize();
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        // Only the vertical coordinate gets the offset here. In the other branch only the
        // horizontal one does.
        if (isPPT) {
            float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2;
            float yOffset = whiteHeight;
            canvas.drawCircle((float) (lineInfo.getDrawX() * changeSize), (float) (lineInfo.getDrawY() * changeSize + yOffset),
                    (float) (lineInfo.getDrawR() * changeSize), normalPaint);
        } else {
            float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
            float xOffset = whiteWidth;

            canvas.drawCircle((float) (xOffset + lineInfo.getDrawX() * changeSize), (float) (lineInfo.getDrawY() * changeSize),
                    (float) (lineInfo.getDrawR() * changeSize), normalPaint);
        }
    }

}
