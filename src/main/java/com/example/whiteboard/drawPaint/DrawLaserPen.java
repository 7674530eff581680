/*
 * Draws a red dot at a laser pen position whose X and Y arrive as strings. The position is read as
 * fractions of PublicData's image size, not through the util's change size. It is then offset to
 * center the image on the canvas. Each call builds its own Paint, so no shared paint is touched.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *   绘制激光笔
 */

public class DrawLaserPen {

    private boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawLaserPen(boolean isPPT) {
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawLaserPen(Canvas canvas, LaserPenLocation laserPenLocation) {
        // Nothing is drawn if either coordinate string is empty or the image area is zero.
        if (!TextUtils.isEmpty(laserPenLocation.getLaserPenX()) && !TextUtils.isEmpty(laserPenLocation.getLaserPenY())
                && PublicData.imageHeight * PublicData.imageWidth != 0) {
            float laserPenX = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenX());
            float laserPenY = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenY());

            float laserPenXFact;
            float laserPenYFact;
            if (isPPT) {
                //此时宽都达到全屏，上下显示白边
                float whiteHeight = (canvas.getHeight() - PublicData.imageHeight)/2;
                laserPenYFact = whiteHeight;

                // The coordinates are fractions of the image size. For example, 0.5 with an
                // imageWidth of 800 lands at 400 before the offset is added.
                laserPenXFact = laserPenX * PublicData.imageWidth;
                laserPenYFact += laserPenY * PublicData.imageHeight;
            } else {
                //此时高都达到全屏，左右显示白边
                float whiteWidth = (canvas.getWidth()  - PublicData.imageWidth) / 2;
                laserPenXFact = whiteWidth;

                laserPenXFact += laserPenX * PublicData.imageWidth;
                laserPenYFact = laserPenY * PublicData.imageHeight;
            }

            //创建一个画笔
            Paint p1 = new Paint();
            //抗锯齿效果需要设置
            p1.setAntiAlias(true);
            p1.setColor(Color.RED);
            // The radius is 8 and the center is moved by 8 on both axes, so the dot's top-left
            // bounding corner sits at the computed point rather than its center.
            canvas.drawCircle(laserPenXFact + 8, laserPenYFact + 8, 8, p1);
        }
    }


}
