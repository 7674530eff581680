/*
 * Parses a whiteboard text shape's XML markup into a list of text runs, each with its own size,
 * colour and text, and stores that list on the given model. Which of two markups is used is chosen
 * once, by whether the whole input contains "TEXTFORMAT". In that markup each FONT element carries
 * its own attributes and text. In the other, FONT attributes are remembered and applied to each
 * following P element's text.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXml {

    /**
     * Returns the same model it was given, now holding the parsed runs, or null if any exception
     * is thrown while parsing.
     */
    public static PaintDataModle PullXml(String xml, PaintDataModle modle) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput( new StringReader(xml));
            int eventType = xmlPullParser.getEventType();
            // One list is kept for the whole document, and the size and colour below carry over
            // between elements rather than resetting per tag.
            List<PaintDataModle.TextProperty> textProperties = new ArrayList<>();
            String size = "";
            String color = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // This tests the entire input string, not the current tag, so every start
                        // tag in one call takes the same branch.
                        if (xml.contains("TEXTFORMAT")) {
                            PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                            if ("FONT".equals(xmlPullParser.getName())) {
                                int count = xmlPullParser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String Attribute = xmlPullParser.getAttributeName(i);
                                    if ("FACE".equals(Attribute)) {
                                        String attributeValue = xmlPullParser.getAttributeValue(i);
                                    } else if ("SIZE".equals(Attribute)) {
                                        String attributeValue = xmlPullParser.getAttributeValue(i);
                                        textProperty.setSIZE(attributeValue);
                                    } else if ("COLOR".equals(Attribute)) {
                                        String attributeValue = xmlPullParser.getAttributeValue(i);
                                        textProperty.setCOLOR(attributeValue);
                                    }
                                }
                                // nextText returns the element's text and moves the parser to its
                                // end tag; if the FONT element contains child tags it throws, the
                                // catch below runs and the method returns null.
                                textProperty.setTextStr(xmlPullParser.nextText());
                                textProperties.add(textProperty);

                            }
                        } else {
                            // Remembered values apply to every later P until another FONT replaces
                            // them, so <FONT SIZE="12" COLOR="#f00"><P>a</P><P>b</P></FONT> gives
                            // two runs, both size 12 and colour #f00.
                            if ("FONT".equals(xmlPullParser.getName())) {
                                int count = xmlPullParser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String Attribute = xmlPullParser.getAttributeName(i);
                                    // FACE 属性不处理
                                    if (!"FACE".equals(Attribute)) {
                                        if ("SIZE".equals(Attribute)) {
                                            size = xmlPullParser.getAttributeValue(i);
                                        } else if ("COLOR".equals(Attribute)) {
                                            color = xmlPullParser.getAttributeValue(i);
                                        }
                                    }
                                }
                            } else if ("P".equals(xmlPullParser.getName())) {
                                PaintDataModle.TextProperty textProperty = new PaintDataModle.TextProperty();
                                // A P holding child tags makes nextText throw, which also ends the
                                // parse with null.
                                String str = xmlPullParser.nextText();
                                textProperty.setCOLOR(color);
                                textProperty.setSIZE(size);
                                textProperty.setTextStr(str);
                                textProperties.add(textProperty);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
                // The same list object is set again after each event, so by the end of the
                // document the model holds every run collected.
                modle.setTextContent(textProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or reader failure discards the partial result: callers get null rather
            // than a half-filled model.
            modle = null;
        }
        return modle;
    }
}
