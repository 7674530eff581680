/*
 * Renders a record's text lines as a StaticLayout placed at its scaled base rectangle. The text
 * size defaults to a share of the rectangle's height per line. If the first stored size entry is
 * present, it overrides that default by scaling the entry with PublicData's displayed and true
 * image heights. The canvas is translated for placement inside a save/restore pair, so later
 * drawing is not shifted.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

/**
 *  绘制笔记对象
 */

public class DrawText {

    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawText(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawText(Canvas canvas, LineInfo lineInfo) {
        //创建一个画笔
        TextPaint textPint = new TextPaint();
        double changeSize = drawPaintImageUtil.getChangeSize();

        float baseRectHeight = (float) (lineInfo.getBaseRectHeight() * changeSize);


        // The default size is 90% of the per-line height. For example, a scaled height of 200 with
        // 4 lines gives 200/4*0.9 = 45.
        float textSizeAtHeight = (float) (baseRectHeight / lineInfo.getTextList().size()*0.9);
        // The size list must have at least one entry. A non-null entry must parse with
        // Integer.valueOf, or a NumberFormatException is thrown.
        if (lineInfo.getTextSizeList().get(0) != null) {
            textSizeAtHeight = (float) (Integer.valueOf(lineInfo.getTextSizeList().get(0)) * PublicData.imageHeight)/PublicData.imageTrueHeight;
        }
        // Only the first color entry is used, for all lines. Color.parseColor throws
        // IllegalArgumentException for an unrecognised color string.
        textPint.setColor(Color.parseColor(lineInfo.getTextColorList().get(0)));
        textPint.setTextSize(textSizeAtHeight);
        textPint.setAntiAlias(true);
        //保留画布状态
        canvas.save();
        float baseRectX = (float) lineInfo.getBaseRectX();
        float baseRectY = (float) lineInfo.getBaseRectY();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lineInfo.getTextList().size(); i++) {
            sb.append(lineInfo.getTextList().get(i));
            if (i < lineInfo.getTextList().size() - 1) {
                // Lines are joined with "\r\n" so the layout breaks them onto separate rows.
                sb.append("\r\n");
            }
        }
        //将文字转变为图层
        StaticLayout staticLayout = new StaticLayout(sb.toString(), textPint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 0.9f, 0.0f, true);
        if (isPPT) {
            //此时宽都达到全屏，上下显示白边
            float whiteHeight = (canvas.getHeight() - PublicData.imageHeight) / 2 ;
            // The top is raised by 10% of the per-line height, matching the 0.9 sizing. With the
            // example above, that is 200/4*0.1 = 5 pixels up from the scaled base Y.
            canvas.translate((float) (baseRectX * changeSize ),(float) (whiteHeight + (float) (baseRectY * changeSize) - baseRectHeight / lineInfo.getTextList().size() * 0.1));
        } else {
            //此时高都达到全屏，左右显示白边
            float whiteWidth = (canvas.getWidth() - PublicData.imageWidth) / 2;
            canvas.translate(whiteWidth + (float) (baseRectX * changeSize) ,(float) ((float) (baseRectY * changeSize) - baseRectHeight / lineInfo.getTextList().size() * 0.1));
        }
        staticLayout.draw(canvas);
        //画完恢复画布状态
        canvas.restore();
    }

}
