/*
 * Holds one drawn item on a page: its ID, draw type, color, width, a list of track points, and
 * shape geometry fields (drawR/drawX/drawY, a rectangle origin and size, a center, and base and
 * head percentages), plus three string lists for text. It is a plain holder: setters store values
 * as given, nothing is computed or validated, and getters return the live lists rather than
 * copies.
 */
package com.example.whiteboard.module;

import java.util.ArrayList;
import java.util.List;

public class LineInfo {

    private  String lineId;  //线的ID
    private  int type; //绘制线的类型
    /**
     * Starts empty; addPoint appends points in order. After setPointInfoList, later addPoint calls
     * write into the caller's list.
     */
    private List<PointInfo> pointInfoList = new ArrayList<>();  //线的轨迹信息
    private int color;    //线的颜色
    private float lineWidth;     //线的宽度
    /**
     * drawR, drawX and drawY, like the other float fields, stay 0 until they are set.
     */
    private float drawR;
    private float drawX;
    private float drawY;

    private float baseRectX; //(矩形框)左上角X
    private float baseRectY; //(矩形框)左上角Y
    private float baseRectWidth; //(矩形框)宽
    private float baseRectHeight; //(矩形框)高

    private float centerX; //中心点X
    private float centerY; //中心点Y

    private float basePercentX;
    private float basePercentY;
    private float headPercentX;
    private float headPercentY;
    private String pageId;  //画面ID
    /**
     * A Boolean object that is null until setIsAddPaint is called, so unboxing getIsAddPaint
     * before that throws NullPointerException.
     */
    private Boolean isAddPaint;


    /**
     * These lists are public and also returned by their getters. Each add method appends one
     * entry, and nothing here keeps the three lists the same length.
     */
    public List<String> textList = new ArrayList<>();
    public List<String> textColorList = new ArrayList<>();
    public List<String> textSizeList = new ArrayList<>();

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public float getHeadPercentY() {
        return headPercentY;
    }

    public void setHeadPercentY(float headPercentY) {
        this.headPercentY = headPercentY;
    }

    public float getHeadPercentX() {
        return headPercentX;
    }

    public void setHeadPercentX(float headPercentX) {
        this.headPercentX = headPercentX;
    }

    public float getBasePercentY() {
        return basePercentY;
    }

    public void setBasePercentY(float basePercentY) {
        this.basePercentY = basePercentY;
    }

    public float getBasePercentX() {
        return basePercentX;
    }

    public void setBasePercentX(float basePercentX) {
        this.basePercentX = basePercentX;
    }

    public Boolean getIsAddPaint() {
        return isAddPaint;
    }

    public void setIsAddPaint(Boolean isAddPaint) {
        this.isAddPaint = isAddPaint;
    }

    public float getBaseRectX() {
        return baseRectX;
    }

    public void setBaseRectX(float baseRectX) {
        this.baseRectX = baseRectX;
    }

    public float getBaseRectY() {
        return baseRectY;
    }

    public void setBaseRectY(float baseRectY) {
        this.baseRectY = baseRectY;
    }

    public float getBaseRectWidth() {
        return baseRectWidth;
    }

    public void setBaseRectWidth(float baseRectWidth) {
        this.baseRectWidth = baseRectWidth;
    }

    public float getBaseRectHeight() {
        return baseRectHeight;
    }

    public void setBaseRectHeight(float baseRectHeight) {
        this.baseRectHeight = baseRectHeight;
    }

    public String getLineId() {
        return lineId;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Exposes the field named type under the drawType name; the value is 0 until set.
     */
    public int getDrawType() {
        return type;
    }

    public void setDrawType(int type) {
        this.type = type;
    }

    public void addPoint(PointInfo pointInfo){
        pointInfoList.add(pointInfo);
    }

    public List<PointInfo> getPointInfoList() {
        return pointInfoList;
    }

    /**
     * Replaces the list reference itself; passing null makes the next addPoint throw
     * NullPointerException.
     */
    public void setPointInfoList(List<PointInfo> pointInfoList) {
        this.pointInfoList = pointInfoList;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getDrawR() {
        return drawR;
    }

    public void setDrawR(float drawR) {
        this.drawR = drawR;
    }

    public float getDrawX() {
        return drawX;
    }

    public void setDrawX(float drawX) {
        this.drawX = drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    public void setDrawY(float drawY) {
        this.drawY = drawY;
    }

    public List<String> getTextList() {
        return textList;
    }

    /**
     * Appends a single string despite the plural-sounding name; the two add methods below work the
     * same way.
     */
    public void addTextList(String textList) {
        this.textList.add(textList);
    }

    public List<String> getTextColorList() {
        return textColorList;
    }

    public void addTextColorList(String textColorList) {
        this.textColorList.add(textColorList);
    }

    public List<String> getTextSizeList() {
        return textSizeList;
    }

    public void addTextSizeList(String textSizeList) {
        this.textSizeList.add(textSizeList);
    }

    /**
     * A static nested class, so points can be created without a LineInfo; the public fields and
     * the getters and setters reach the same values.
     */
    public static class PointInfo{
        public float x;
        public float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * Leaves the point at 0, 0 until its setters are called.
         */
        public PointInfo(){

        }

        public PointInfo(float x, float y){
            this.x = x;
            this.y = y;
        }
    }

}
