/*
 * PaintDataModle holds an event's ids and one sharpBean. The sharpBean holds the box every shape
 * has (position, size, rotation) plus one typed slot per shape family for style (property) data
 * and geometry (definition) data. Every value is a string and the classes only store and return
 * them. The circle, arrow, line and simple style classes share ShapePropertyData, and the arrow
 * and line geometry classes share HeadBaseDefinitionDataBean, so variants carry identical fields
 * and differ only by type. Text shapes carry their html text in TextShapePropertyDataData and
 * their styled runs in textContent.
 */
package com.example.whiteboard.module;

import java.util.List;

/**
 * One whiteboard event (shape added, moved or removed on a page) as parsed by InitPaintDataUtils,
 * with the shape's common fields and the property/definition data of its factory.
 */
public class PaintDataModle {
    /**
     * Kept as a free string; nothing here limits it to the three event kinds.
     */
    private String eventType;
    private String pageID;
    /**
     * The shape id is stored both here and in sharpBean; the two are set separately and nothing
     * here keeps them equal.
     */
    private String sharpID;
    private String meetBuddyID;
    /**
     * The field has the same name as its nested type. Java keeps type and variable names apart,
     * and in an expression like sharpBean.getX() inside this class the name resolves to the field.
     */
    private sharpBean sharpBean;
    /**
     * One entry per styled text run, each with its own size, colour and string; it stays null
     * until set.
     */
    private List<TextProperty> textContent;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getSharpID() {
        return sharpID;
    }

    public void setSharpID(String sharpID) {
        this.sharpID = sharpID;
    }

    public String getMeetBuddyID() {
        return meetBuddyID;
    }

    public void setMeetBuddyID(String meetBuddyID) {
        this.meetBuddyID = meetBuddyID;
    }

    public sharpBean getSharpBean() {
        return sharpBean;
    }

    public void setSharpBean(sharpBean sharpBean) {
        this.sharpBean = sharpBean;
    }

    public List<TextProperty> getTextContent() {
        return textContent;
    }

    public void setTextContent(List<TextProperty> textContent) {
        this.textContent = textContent;
    }

    /**
     * The shape's box and one slot per shape family. The slots are independent: nothing here stops
     * several from being set or all from being null, so a reader null-checks the slot it uses.
     */
    public static class sharpBean {
        /**
         * The shape kind as a string; this class does not use it to choose a slot.
         */
        private String factoryID;
        private String x;
        private String y;
        private String width;
        private String height;
        private String sharpID;
        private String rotation;
        /**
         * The definition data as one string, kept beside the typed definition beans below.
         */
        private String definitionData;
        private MarkerShapePropertyData markerShapePropertyData;
        /**
         * A freehand stroke as an ordered list of points; each point is one x/y pair.
         */
        private List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList;
        private CircleShapePropertyData circleShapePropertyData;
        /**
         * Circle geometry, a single radius plus separate x and y radii, all as strings.
         */
        private CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
        private ArrowShapePropertyData arrowShapePropertyData;
        /**
         * Arrow and line geometry share one base class, so both carry head, base and arrowHead
         * fields.
         */
        private ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
        private LineShapePropertyData lineShapePropertyData;
        private LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
        /**
         * The style slot for simple shapes that have no geometry bean of their own.
         */
        private SimpleShapePropertyData simpleShapePropertyData;
        /**
         * Text shapes keep only html text here; their parsed runs live in the outer textContent.
         */
        private TextShapePropertyDataData textShapePropertyDataData;

        public String getFactoryID() {
            return factoryID;
        }

        public void setFactoryID(String factoryID) {
            this.factoryID = factoryID;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getSharpID() {
            return sharpID;
        }

        public void setSharpID(String sharpID) {
            this.sharpID = sharpID;
        }

        public String getRotation() {
            return rotation;
        }

        public void setRotation(String rotation) {
            this.rotation = rotation;
        }

        public String getDefinitionData() {
            return definitionData;
        }

        public void setDefinitionData(String definitionData) {
            this.definitionData = definitionData;
        }

        public MarkerShapePropertyData getMarkerShapePropertyData() {
            return markerShapePropertyData;
        }

        public void setMarkerShapePropertyData(MarkerShapePropertyData markerShapePropertyData) {
            this.markerShapePropertyData = markerShapePropertyData;
        }

        public List<MarkerShapeDefinitionDataBean> getMarkerShapeDefinitionDataBeanList() {
            return markerShapeDefinitionDataBeanList;
        }

        public void setMarkerShapeDefinitionDataBeanList(List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList) {
            this.markerShapeDefinitionDataBeanList = markerShapeDefinitionDataBeanList;
        }

        public CircleShapePropertyData getCircleShapePropertyData() {
            return circleShapePropertyData;
        }

        public void setCircleShapePropertyData(CircleShapePropertyData circleShapePropertyData) {
            this.circleShapePropertyData = circleShapePropertyData;
        }

        public CircleShapeDefinitionDataBean getCircleShapeDefinitionDataBean() {
            return circleShapeDefinitionDataBean;
        }

        public void setCircleShapeDefinitionDataBean(CircleShapeDefinitionDataBean circleShapeDefinitionDataBean) {
            this.circleShapeDefinitionDataBean = circleShapeDefinitionDataBean;
        }

        public ArrowShapePropertyData getArrowShapePropertyData() {
            return arrowShapePropertyData;
        }

        public void setArrowShapePropertyData(ArrowShapePropertyData arrowShapePropertyData) {
            this.arrowShapePropertyData = arrowShapePropertyData;
        }

        public ArrowShapeDefinitionDataBean getArrowShapeDefinitionDataBean() {
            return arrowShapeDefinitionDataBean;
        }

        public void setArrowShapeDefinitionDataBean(ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean) {
            this.arrowShapeDefinitionDataBean = arrowShapeDefinitionDataBean;
        }

        public LineShapePropertyData getLineShapePropertyData() {
            return lineShapePropertyData;
        }

        public void setLineShapePropertyData(LineShapePropertyData lineShapePropertyData) {
            this.lineShapePropertyData = lineShapePropertyData;
        }

        public LineShapeDefinitionDataBean getLineShapeDefinitionDataBean() {
            return lineShapeDefinitionDataBean;
        }

        public void setLineShapeDefinitionDataBean(LineShapeDefinitionDataBean lineShapeDefinitionDataBean) {
            this.lineShapeDefinitionDataBean = lineShapeDefinitionDataBean;
        }

        public SimpleShapePropertyData getSimpleShapePropertyData() {
            return simpleShapePropertyData;
        }

        public void setSimpleShapePropertyData(SimpleShapePropertyData simpleShapePropertyData) {
            this.simpleShapePropertyData = simpleShapePropertyData;
        }

        public TextShapePropertyDataData getTextShapePropertyDataData() {
            return textShapePropertyDataData;
        }

        public void setTextShapePropertyDataData(TextShapePropertyDataData textShapePropertyDataData) {
            this.textShapePropertyDataData = textShapePropertyDataData;
        }
    }

    /**
     * Marker style has no dropShadow or gradientFill, so it stands apart from ShapePropertyData
     * rather than extending it.
     */
    public static class MarkerShapePropertyData {
        private String alpha;
        private String lineThickness;
        private String lineColor;
        private String htmlText;

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * One point of a marker stroke; x and y stay strings until a reader parses them.
     */
    public static class MarkerShapeDefinitionDataBean {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /** The drawing style of a circle, arrow, line or simple shape. */
    public static class ShapePropertyData {
        /**
         * Every style field is a string, flags and numbers alike, so each reader parses what it
         * needs.
         */
        private String dropShadow;
        private String alpha;
        private String lineThickness;
        private String lineColor;
        private String gradientFill;
        private String htmlText;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * The four subclasses add no fields. Separate types let sharpBean hold each family in its own
     * typed slot, but the type is the only thing that tells the variants apart.
     */
    public static class CircleShapePropertyData extends ShapePropertyData {
    }

    public static class ArrowShapePropertyData extends ShapePropertyData {
    }

    public static class LineShapePropertyData extends ShapePropertyData {
    }

    public static class SimpleShapePropertyData extends ShapePropertyData {
    }

    /**
     * All three radii are optional strings; nothing here says which of them a given circle sets.
     */
    public static class CircleShapeDefinitionDataBean {
        private String r;
        private String rx;
        private String ry;

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getRx() {
            return rx;
        }

        public void setRx(String rx) {
            this.rx = rx;
        }

        public String getRy() {
            return ry;
        }

        public void setRy(String ry) {
            this.ry = ry;
        }
    }

    /** An arrow's or line's head and base points, as fractions of its box. */
    public static class HeadBaseDefinitionDataBean {
        /**
         * Declared on the shared base, so a line bean also carries arrowHead.
         */
        private String arrowHead;
        private String headPercentX;
        private String headPercentY;
        private String basePercentX;
        private String basePercentY;

        /**
         * The four percent getters give the head and base points as fractions of the box, so the
         * absolute point is x plus headPercentX times width, and the same for y. For example, x
         * 100, width 200 and headPercentX 0.5 place the head at 200.
         */
        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }
    }

    /**
     * Adds nothing to the base; the separate type fills the arrow slot.
     */
    public static class ArrowShapeDefinitionDataBean extends HeadBaseDefinitionDataBean {
    }

    /**
     * Adds nothing to the base; the separate type fills the line slot.
     */
    public static class LineShapeDefinitionDataBean extends HeadBaseDefinitionDataBean {
    }

    /**
     * Holds only html text, with none of the line or fill styling of the other shapes.
     */
    public static class TextShapePropertyDataData {
        private String htmlText;

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * One styled run of text: size, colour and the string itself, all as text.
     */
    public static class TextProperty {
        /**
         * Reflection that goes by field name sees sIZE and cOLOR, not the SIZE and COLOR spelling
         * of the accessors.
         */
        private String sIZE;
        private String cOLOR;
        private String textStr;

        public String getSIZE() {
            return sIZE;
        }

        public void setSIZE(String sIZE) {
            this.sIZE = sIZE;
        }

        public String getCOLOR() {
            return cOLOR;
        }

        public void setCOLOR(String cOLOR) {
            this.cOLOR = cOLOR;
        }

        /**
         * The run's visible text; runs are read in list order from textContent.
         */
        public String getTextStr() {
            return textStr;
        }

        public void setTextStr(String textStr) {
            this.textStr = textStr;
        }
    }
}
