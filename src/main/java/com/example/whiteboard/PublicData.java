package com.example.whiteboard;

/**
 * Sizes shared by the whiteboard's drawing code: the drawn image size, the document's true image
 * size (starts at the blank whiteboard size, so ratios never divide by zero), page count and the
 * view size.
 */
public class PublicData {
    public static int imageWidth;
    public static int imageHeight;
    public static int imageTrueWidth = 1751;
    public static int imageTrueHeight = 1000;
    public static int allPageNum;
    public static int whiteBoardViewWidth;
    public static int whiteBoardViewHeight;
}
