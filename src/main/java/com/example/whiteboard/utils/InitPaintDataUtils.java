/*
 * Turns one whiteboard event, received as an untyped Map, into a PaintDataModle. initPaintData
 * copies the event's common keys. For any event other than "shapeRemove", it also reads the nested
 * "sharp" map into a sharpBean and fills one shape-specific group chosen by the factory ID. Every
 * value is stored as text through String.valueOf, so numbers stay strings for later parsing and a
 * missing key becomes the text "null". Any exception while reading, such as a missing nested map
 * or a value of the wrong type, makes the whole call return null.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.PaintDataModle.ArrowShapeDefinitionDataBean;
import com.example.whiteboard.module.PaintDataModle.ArrowShapePropertyData;
import com.example.whiteboard.module.PaintDataModle.CircleShapeDefinitionDataBean;
import com.example.whiteboard.module.PaintDataModle.CircleShapePropertyData;
import com.example.whiteboard.module.PaintDataModle.LineShapeDefinitionDataBean;
import com.example.whiteboard.module.PaintDataModle.LineShapePropertyData;
import com.example.whiteboard.module.PaintDataModle.MarkerShapeDefinitionDataBean;
import com.example.whiteboard.module.PaintDataModle.MarkerShapePropertyData;
import com.example.whiteboard.module.PaintDataModle.SimpleShapePropertyData;
import com.example.whiteboard.module.PaintDataModle.TextShapePropertyDataData;
import com.example.whiteboard.module.PaintDataModle.sharpBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitPaintDataUtils {


    /**
     * These fields are reassigned with new objects before use on every call, so a returned model
     * shares no beans with models returned earlier.
     */
    private PaintDataModle paintDataModle;
    private sharpBean sharpBean;
    private MarkerShapePropertyData markerShapePropertyData;
    private CircleShapePropertyData circleShapePropertyData;
    private CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
    private ArrowShapePropertyData arrowShapePropertyData;
    private ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
    private LineShapePropertyData lineShapePropertyData;
    private LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
    private SimpleShapePropertyData simpleShapePropertyData;
    private TextShapePropertyDataData textShapePropertyDataData;

    public InitPaintDataUtils() {
    }

    /**
     * Expects "eventType", "MeetBuddyID", "PageID" and "sharpID". Non-removal events also need a
     * "sharp" map with "factoryID", position, size, "rotation", "propertyData" and
     * "definitionData". When the map does not have this shape, the method returns null instead of
     * throwing.
     */
    public PaintDataModle initPaintData(Map parMap){

        PaintDataModle paintDataModleReturn;

        try {
            //            单个事件model
            paintDataModle = new PaintDataModle();
            // Keys are case-sensitive and mixed: "eventType" and "sharpID" are lower camel case,
            // "MeetBuddyID" and "PageID" are capitalised, and inside "sharp" the ID key is
            // "shapeID".
            paintDataModle.setEventType(String.valueOf(parMap.get("eventType")));
            paintDataModle.setMeetBuddyID(String.valueOf(parMap.get("MeetBuddyID")));
            paintDataModle.setPageID(String.valueOf(parMap.get("PageID")));
            paintDataModle.setSharpID(String.valueOf(parMap.get("sharpID")));
            // Works even when "eventType" is absent, because the value is then the string "null",
            // not a null reference.
            if(paintDataModle.getEventType().equals("shapeRemove")){
//                删除事件处理
                paintDataModle.setSharpBean(null);
            } else {
//                非删除事件处理
                sharpBean = new sharpBean();
//                先获取公共的图形数据
                Map sharpMap = (Map) parMap.get("sharp");
                // A missing "sharp" entry leaves sharpMap null, so this line throws and the method
                // returns null.
                String factoryID = String.valueOf(sharpMap.get("factoryID"));
                // The factory ID is matched by substring in the order marker, circle, arrow, line,
                // simple, text, and the first match wins. An ID that matches none keeps only the
                // common fields. Matching is case-sensitive, so the arrow ID with lowercase "line"
                // does not reach the line branch.
                sharpBean.setFactoryID(factoryID);
                sharpBean.setY(String.valueOf(sharpMap.get("y")));
                sharpBean.setX(String.valueOf(sharpMap.get("x")));
                sharpBean.setSharpID(String.valueOf(sharpMap.get("shapeID")));
                sharpBean.setRotation(String.valueOf(sharpMap.get("rotation")));
                sharpBean.setWidth(String.valueOf(sharpMap.get("width")));
                sharpBean.setHeight(String.valueOf(sharpMap.get("height")));
//                根据图形工厂id不同，进行不同的二级处理
                if(factoryID.contains("WBMarkerShapeFactory")){
//                    笔刷画线
                    markerShapePropertyData = new MarkerShapePropertyData();
                    Map proMap = (Map) sharpMap.get("propertyData");
                    markerShapePropertyData.setAlpha(String.valueOf(proMap.get("alpha")));
                    markerShapePropertyData.setLineThickness(String.valueOf(proMap.get("lineThickness")));
                    markerShapePropertyData.setLineColor(String.valueOf(proMap.get("lineColor")));
                    markerShapePropertyData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    sharpBean.setMarkerShapePropertyData(markerShapePropertyData);

//                  笔刷画线point点列表设置
                    List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList = new ArrayList<>();
                    List markerShapeDefinitionDataBean = (List) sharpMap.get("definitionData");
                    // Each point becomes a MarkerShapeDefinitionDataBean holding its x and y as
                    // text, kept in list order. An empty list gives an empty point list, and a
                    // missing one throws, so the method returns null.
                    for(int j = 0; j < markerShapeDefinitionDataBean.size(); j++){
                        MarkerShapeDefinitionDataBean markerModle = new MarkerShapeDefinitionDataBean();
                        Map pointData = (Map) markerShapeDefinitionDataBean.get(j);
                        markerModle.setX(String.valueOf(pointData.get("x")));
                        markerModle.setY(String.valueOf(pointData.get("y")));
                        markerShapeDefinitionDataBeanList.add(markerModle);
                    }
                    sharpBean.setMarkerShapeDefinitionDataBeanList(markerShapeDefinitionDataBeanList);
                } else if(factoryID.contains("WBCircleShapeFactory")){
//                    椭圆画线
                    circleShapePropertyData = new CircleShapePropertyData();
                    // Circle, arrow, line and simple shapes read the same six style keys. Markers
                    // skip "dropShadow" and "gradientFill", and text boxes read only "htmlText".
                    Map proMap = (Map) sharpMap.get("propertyData");
                    circleShapePropertyData.setDropShadow(String.valueOf(proMap.get("dropShadow")));
                    circleShapePropertyData.setAlpha(String.valueOf(proMap.get("alpha")));
                    circleShapePropertyData.setLineThickness(String.valueOf(proMap.get("lineThickness")));
                    circleShapePropertyData.setLineColor(String.valueOf(proMap.get("lineColor")));
                    circleShapePropertyData.setGradientFill(String.valueOf(proMap.get("gradientFill")));
                    circleShapePropertyData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    sharpBean.setCircleShapePropertyData(circleShapePropertyData);

//                    椭圆画线
                    circleShapeDefinitionDataBean = new CircleShapeDefinitionDataBean();
                    // Circle geometry is a map with "r", "rx" and "ry", all kept as text.
                    Map defMap = (Map) sharpMap.get("definitionData");
                    circleShapeDefinitionDataBean.setR(String.valueOf(defMap.get("r")));
                    circleShapeDefinitionDataBean.setRy(String.valueOf(defMap.get("ry")));
                    circleShapeDefinitionDataBean.setRx(String.valueOf(defMap.get("rx")));
                    sharpBean.setCircleShapeDefinitionDataBean(circleShapeDefinitionDataBean);

                } else if(factoryID.contains("WBlineArrowShapeFactory")){
//                    箭头
                    arrowShapePropertyData = new ArrowShapePropertyData();
                    Map proMap = (Map) sharpMap.get("propertyData");
                    arrowShapePropertyData.setDropShadow(String.valueOf(proMap.get("dropShadow")));
                    arrowShapePropertyData.setAlpha(String.valueOf(proMap.get("alpha")));
                    arrowShapePropertyData.setLineThickness(String.valueOf(proMap.get("lineThickness")));
                    arrowShapePropertyData.setLineColor(String.valueOf(proMap.get("lineColor")));
                    arrowShapePropertyData.setGradientFill(String.valueOf(proMap.get("gradientFill")));
                    arrowShapePropertyData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    sharpBean.setArrowShapePropertyData(arrowShapePropertyData);

//                    箭头
                    arrowShapeDefinitionDataBean = new ArrowShapeDefinitionDataBean();
                    // Arrow and line definitions share one set of keys: "arrowHead" plus the head
                    // and base percent positions on both axes.
                    Map defMap = (Map) sharpMap.get("definitionData");
                    arrowShapeDefinitionDataBean.setArrowHead(String.valueOf(defMap.get("arrowHead")));
                    arrowShapeDefinitionDataBean.setHeadPercentY(String.valueOf(defMap.get("headPercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentY(String.valueOf(defMap.get("basePercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentX(String.valueOf(defMap.get("basePercentX")));
                    arrowShapeDefinitionDataBean.setHeadPercentX(String.valueOf(defMap.get("headPercentX")));
                    sharpBean.setArrowShapeDefinitionDataBean(arrowShapeDefinitionDataBean);

                } else if (factoryID.contains("WBLineShapeFactory")){
//                    直线
                    lineShapePropertyData = new LineShapePropertyData();
                    Map proMap = (Map) sharpMap.get("propertyData");
                    lineShapePropertyData.setDropShadow(String.valueOf(proMap.get("dropShadow")));
                    lineShapePropertyData.setAlpha(String.valueOf(proMap.get("alpha")));
                    lineShapePropertyData.setLineThickness(String.valueOf(proMap.get("lineThickness")));
                    lineShapePropertyData.setLineColor(String.valueOf(proMap.get("lineColor")));
                    lineShapePropertyData.setGradientFill(String.valueOf(proMap.get("gradientFill")));
                    lineShapePropertyData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    sharpBean.setLineShapePropertyData(lineShapePropertyData);

//                    直线
                    lineShapeDefinitionDataBean = new LineShapeDefinitionDataBean();
                    Map defMap = (Map) sharpMap.get("definitionData");
                    lineShapeDefinitionDataBean.setArrowHead(String.valueOf(defMap.get("arrowHead")));
                    lineShapeDefinitionDataBean.setHeadPercentY(String.valueOf(defMap.get("headPercentY")));
                    lineShapeDefinitionDataBean.setBasePercentY(String.valueOf(defMap.get("basePercentY")));
                    lineShapeDefinitionDataBean.setBasePercentX(String.valueOf(defMap.get("basePercentX")));
                    lineShapeDefinitionDataBean.setHeadPercentX(String.valueOf(defMap.get("headPercentX")));
                    sharpBean.setLineShapeDefinitionDataBean(lineShapeDefinitionDataBean);

                } else if (factoryID.contains("WBSimpleShapeFactory")){
//                    简单图形
                    simpleShapePropertyData = new SimpleShapePropertyData();
                    Map proMap = (Map) sharpMap.get("propertyData");
                    simpleShapePropertyData.setDropShadow(String.valueOf(proMap.get("dropShadow")));
                    simpleShapePropertyData.setAlpha(String.valueOf(proMap.get("alpha")));
                    simpleShapePropertyData.setLineThickness(String.valueOf(proMap.get("lineThickness")));
                    simpleShapePropertyData.setLineColor(String.valueOf(proMap.get("lineColor")));
                    simpleShapePropertyData.setGradientFill(String.valueOf(proMap.get("gradientFill")));
                    simpleShapePropertyData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    // After this, a simple shape keeps its whole "definitionData" value as one
                    // string from its toString, whatever its type; a missing value becomes "null"
                    // rather than failing.
                    sharpBean.setSimpleShapePropertyData(simpleShapePropertyData);

//                    简单图形
                    sharpBean.setDefinitionData(String.valueOf(sharpMap.get("definitionData")));
                } else if (factoryID.contains("WBTextShapeFactory")){
//                    文字框

                    textShapePropertyDataData = new TextShapePropertyDataData();
                    Map proMap = (Map) sharpMap.get("propertyData");
                    // Text boxes keep only "htmlText"; their "definitionData" is not read.
                    textShapePropertyDataData.setHtmlText(String.valueOf(proMap.get("htmlText")));
                    sharpBean.setTextShapePropertyDataData(textShapePropertyDataData);
                }
                paintDataModle.setSharpBean(sharpBean);
            }

            // The instance field is returned here, and the next call replaces the field with a new
            // object, so later calls do not change this model.
            paintDataModleReturn = paintDataModle;
        } catch (Exception e){
            // Any failure, including a ClassCastException when a nested value is not a Map or
            // List, discards the partial model.
            paintDataModleReturn = null;
        }

        return paintDataModleReturn;
    }

}
