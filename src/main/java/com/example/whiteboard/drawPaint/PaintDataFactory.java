/*
 * Turns one parsed whiteboard shape record (PaintDataModle) into a LineInfo and appends it to the
 * lineList passed to the constructor. setPaintData is the public entry: it builds a fresh
 * LineInfo, copies the page id, shape id and base rectangle, then picks a draw type by substring
 * match on the shape's factory ID. It then hands off to one private helper per shape kind, which
 * fills in points, radius or text plus color and line width. Most helpers always add the line to
 * the list, but the text helper adds it only when it has content. The draw-type constants are the
 * same codes PaintDrawFactory switches on when rendering.
 */
package com.example.whiteboard.drawPaint;

import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;

import java.util.List;

public class PaintDataFactory {
    private LineInfo currentLine;
    private List<LineInfo> lineList;
    /**
     * Draw-type codes stored on each LineInfo; PaintDrawFactory dispatches on these same values,
     * so changing one requires the renderer's switch to match.
     */
    public static final int MARKER = 1;  //画笔
    public static final int RECT = 2;  //矩形
    public static final int OVAL = 3;  //椭圆
    public static final int ARROW = 4; //箭头
    public static final int LINE = 5; //直线
    public static final int TEXT = 6;  //文字
    /**
     * Created once per factory and used to place the two points of arrows, lines and rectangles.
     */
    private DrawPaintImageUtil drawPaintImageUtil;


    public PaintDataFactory(LineInfo currentLine, List<LineInfo> lineList) {
        this.currentLine = currentLine;
        this.lineList=lineList;
        drawPaintImageUtil=new DrawPaintImageUtil();
    }


    public void setPaintData(PaintDataModle paintData){
        // A new LineInfo replaces the field on every call, so a line already added to lineList is
        // not changed by later calls.
        currentLine=new LineInfo();
        currentLine.setPageId(paintData.getPageID());
        currentLine.setLineId(paintData.getSharpID());
        // All four base-rect values go through getStrToFloat, so a null or non-numeric string
        // throws here before anything is added to lineList.
        currentLine.setBaseRectHeight(getStrToFloat(paintData.getSharpBean().getHeight()));
        currentLine.setBaseRectWidth(getStrToFloat(paintData.getSharpBean().getWidth()));
        currentLine.setBaseRectX(getStrToFloat(paintData.getSharpBean().getX()));
        currentLine.setBaseRectY(getStrToFloat(paintData.getSharpBean().getY()));
        currentLine.setIsAddPaint(true);
        //画笔
        if (paintData.getSharpBean().getFactoryID().contains("WBMarkerShapeFactory")){
            currentLine.setDrawType(MARKER);//正在编辑的画笔
            setDrawMarkerData(paintData);
        } //画圆形
        else if (paintData.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")){
            currentLine.setDrawType(OVAL);//正在编辑的画笔
            setCircleMarkerData(paintData);
        } //画箭头
        else if (paintData.getSharpBean().getFactoryID().contains("WBlineArrowShapeFactory")){
            currentLine.setDrawType(ARROW);//正在编辑的画笔
            // The percents are stored on the line here and read again as raw strings inside
            // setArrowOrLineMarkerData.
            currentLine.setHeadPercentX(getStrToFloat(paintData.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX()));
            currentLine.setHeadPercentY(getStrToFloat(paintData.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY()));
            currentLine.setBasePercentX(getStrToFloat(paintData.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX()));
            currentLine.setBasePercentY(getStrToFloat(paintData.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(paintData,true);
        } //线段
        else if (paintData.getSharpBean().getFactoryID().contains("WBLineShapeFactory")) {
            currentLine.setDrawType(LINE);//正在编辑的画笔
            currentLine.setHeadPercentX(getStrToFloat(paintData.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX()));
            currentLine.setHeadPercentY(getStrToFloat(paintData.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY()));
            currentLine.setBasePercentX(getStrToFloat(paintData.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX()));
            currentLine.setBasePercentY(getStrToFloat(paintData.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(paintData,false);
        }
        //多边形
        else if (paintData.getSharpBean().getFactoryID().contains("WBSimpleShapeFactory")){
            currentLine.setDrawType(RECT);//正在编辑的画笔
            setRectMarkerData(paintData);
        } //文本
        else if (paintData.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
            currentLine.setDrawType(TEXT);//正在编辑的画笔
            setTextData(paintData);
        }
    }

    /**
     * Parses as double and then narrows to float, so "1.5" gives 1.5f, a value beyond float range
     * becomes infinity, and null or non-numeric text throws.
     */
    public static float getStrToFloat(String dataStr){
       double dataStrDouble=Double.valueOf(dataStr);
       return (float) dataStrDouble;
    }

    private void setDrawMarkerData(PaintDataModle paintDataModle){
        // Points are parsed and appended in the list's own order.
        for (int i = 0; i < paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().size(); i++) {
            float riginalX=getStrToFloat(paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getX());
            float riginalY=getStrToFloat(paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getY());
            currentLine.addPoint(new LineInfo.PointInfo(riginalX,riginalY));
            // Color, type and width are set again for each point with the same values. OR-ing with
            // 0xff000000 forces the top (alpha) byte to ff, so a color of 255 becomes 0xff0000ff.
            // With an empty point list none of these run, but the line is still added.
            currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getMarkerShapePropertyData().getLineColor()));
            currentLine.setDrawType(MARKER);
            currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getMarkerShapePropertyData().getLineThickness()));
        }
        lineList.add(currentLine);
    }

    private void setCircleMarkerData(PaintDataModle paintDataModle) {
        Double originX=Double.valueOf(paintDataModle.getSharpBean().getX());
        Double originY=Double.valueOf(paintDataModle.getSharpBean().getY());

        Double rectWidth=Double.valueOf(paintDataModle.getSharpBean().getWidth());
        Double rectHeight=Double.valueOf(paintDataModle.getSharpBean().getHeight());

        // The radius comes from the width alone while the center uses both sides: x=10, y=20,
        // width 40, height 30 gives radius 20 and center (30, 35).
        float radius= (float) (rectWidth/2);
        float cx= (float) (originX+rectWidth/2);
        float cy= (float) (originY+rectHeight/2);

        currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getCircleShapePropertyData().getLineColor()));
        currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getCircleShapePropertyData().getLineThickness()));
        currentLine.setDrawR(radius);
        currentLine.setDrawX(cx);
        currentLine.setDrawY(cy);
        currentLine.setDrawType(OVAL);
        lineList.add(currentLine);
    }


    private void setArrowOrLineMarkerData(PaintDataModle paintDataModle, Boolean isArrow){
        // These base-rect values were set by setPaintData, so this helper depends on running after
        // those setters.
        float baseRectX=currentLine.getBaseRectX();
        float baseRectY=currentLine.getBaseRectY();
        float baseRectWidth=currentLine.getBaseRectWidth();
        float baseRectHeight=currentLine.getBaseRectHeight();
        float pointX;
        float pointY;
        float topointX;
        float toPointY;
        String headPercentY;
        String headPercentX;
        String basePercentY;
        String basePercentX;
        // isArrow picks which definition and property beans are read; both paths then compute the
        // two points in the same way.
        if (isArrow){
            headPercentY = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY();
            headPercentX = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX();
            basePercentY = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY();
            basePercentX = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX();

            currentLine.setColor(0xff000000 |(int) Double.parseDouble(paintDataModle.getSharpBean().getArrowShapePropertyData().getLineColor()));
            currentLine.setDrawType(ARROW);//正在编辑的画笔
            currentLine.setLineWidth((float)Double.parseDouble(paintDataModle.getSharpBean().getArrowShapePropertyData().getLineThickness()));

        }else {
            headPercentY = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY();
            headPercentX = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX();
            basePercentY = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY();
            basePercentX = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX();
            currentLine.setColor(0xff000000 | (int)Double.parseDouble(paintDataModle.getSharpBean().getLineShapePropertyData().getLineColor()));
            currentLine.setDrawType(LINE);//正在编辑的画笔
            currentLine.setLineWidth((float)Double.parseDouble(paintDataModle.getSharpBean().getLineShapePropertyData().getLineThickness()));
        }
        // The base percents give the first point and the head percents give the second, so the
        // order of addPoint keeps the start apart from the head.
        pointX=drawPaintImageUtil.getPointX(baseRectX, basePercentX, baseRectWidth);
        pointY=drawPaintImageUtil.getPointY(baseRectY, basePercentY, baseRectHeight);
        topointX=drawPaintImageUtil.getPointX(baseRectX, headPercentX, baseRectWidth);
        toPointY=drawPaintImageUtil.getPointY(baseRectY, headPercentY, baseRectHeight);
        currentLine.addPoint(new LineInfo.PointInfo(pointX,pointY));
        currentLine.addPoint(new LineInfo.PointInfo(topointX,toPointY));

        lineList.add(currentLine);
    }

    private void setRectMarkerData(PaintDataModle paintDataModle) {
        float baseRectY=currentLine.getBaseRectY();
        float baseRectX=currentLine.getBaseRectX();
        float baseRectWidth=currentLine.getBaseRectWidth();
        float baseRectHeight=currentLine.getBaseRectHeight();
        float pointX;
        float pointY;
        float topointX;
        float toPointY;
        // Reuses the percent helper with fixed "0" and "1" instead of values from the record, so
        // the two points depend only on the base rectangle.
        pointX=drawPaintImageUtil.getPointX(baseRectX, "0", baseRectWidth);
        pointY=drawPaintImageUtil.getPointY(baseRectY, "0", baseRectHeight);
        topointX=drawPaintImageUtil.getPointX(baseRectX, "1", baseRectWidth);
        toPointY=drawPaintImageUtil.getPointY(baseRectY, "1", baseRectHeight);
        currentLine.addPoint(new LineInfo.PointInfo(pointX,pointY));
        currentLine.addPoint(new LineInfo.PointInfo(topointX,toPointY));

        currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getSimpleShapePropertyData().getLineColor()));
        currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getSimpleShapePropertyData().getLineThickness()));
        currentLine.setDrawType(RECT);//正在编辑的画笔
        lineList.add(currentLine);
    }


    private void setTextData(PaintDataModle paintDataModle) {
        currentLine.setDrawType(TEXT);//正在编辑的画笔
        // The three text lists grow in step, one element per entry, so index i refers to the same
        // entry in all three.
        for (int i = 0; i < paintDataModle.getTextContent().size(); i++) {
            currentLine.addTextList(paintDataModle.getTextContent().get(i).getTextStr());
            currentLine.addTextColorList(paintDataModle.getTextContent().get(i).getCOLOR());
            currentLine.addTextSizeList(paintDataModle.getTextContent().get(i).getSIZE());
        }
        // Unlike the other shapes, text with no entries is not added to lineList.
        if(paintDataModle.getTextContent().size()!=0){
            lineList.add(currentLine);
        }
    }


}
