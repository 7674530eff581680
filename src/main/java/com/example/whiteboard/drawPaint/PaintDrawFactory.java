/*
 * Renders a list of LineInfo shapes onto one Canvas by dispatching on each item's draw type. The
 * constructor stores the canvas, list, Paint and isPPT flag and builds one drawer per shape kind,
 * all sharing that single Paint. drawPaint then walks the list and calls the drawer matching
 * PaintDataFactory's type codes.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.module.LineInfo;

import java.util.List;

public class PaintDrawFactory {
    private Canvas canvas;
    private List<LineInfo> lineList;
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawNormalLine drawNormalLine;
    private DrawArrow drawArrow;
    private DrawCircle drawCircle;
    private DrawRect drawRect;
    private DrawText drawText;
    private DrawTLine drawTLine;


    public PaintDrawFactory(Canvas canvas, List<LineInfo> lineList, Paint normalPaint, boolean isPPT) {
        this.lineList=lineList;
        this.canvas=canvas;
        this.normalPaint=normalPaint;
        this.isPPT=isPPT;
        init();
    }

    private void init() {
        drawNormalLine=new DrawNormalLine(normalPaint,isPPT);
        drawArrow=new DrawArrow(normalPaint,isPPT);
        drawCircle=new DrawCircle(normalPaint,isPPT);
        drawRect=new DrawRect(normalPaint,isPPT);
        drawText=new DrawText(normalPaint,isPPT);
        drawTLine=new DrawTLine(normalPaint,isPPT);
    }

    public void drawPaint(){
        // List order is drawing order, so later entries paint over earlier ones; a type outside
        // the six codes matches no case and is skipped without error.
        for (LineInfo l:lineList) {
            switch (l.getDrawType()){
                case PaintDataFactory.MARKER:  // 画笔
                    drawNormalLine.drawNormalLine(canvas,l);
                    break;
                case PaintDataFactory.RECT:  // 矩形
                    drawRect.drawRect(canvas,l);
                    break;
                case PaintDataFactory.OVAL:   //椭圆
                    drawCircle.drawCircle(canvas,l);
                    break;
                case PaintDataFactory.ARROW:   //箭头
                    drawArrow.drawArrow(canvas,l);
                    break;
                case PaintDataFactory.LINE:    //直线
                    drawTLine.drawTLine(canvas,l);
                    break;
                case PaintDataFactory.TEXT:    //文字
                    drawText.drawText(canvas,l);
                    break;
            }
        }
    }
}
