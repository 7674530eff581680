/*
 * Animates whiteboard shapes and the laser-pen pointer toward new positions, and supplies size
 * helpers for a view that shows a page image. myMoveTo and xyMoveTo build ValueAnimators. Their
 * update listeners write each in-between value into the shared LineInfo or LaserPenLocation and
 * invalidate the DrawImageView, so the view's next draw reads the changed fields. isWidthFull and
 * getChangeSize read image dimensions held in PublicData, so they depend on those static values
 * being set first. The parsing helpers turn the numeric strings carried by the models into floats
 * and throw NumberFormatException on text that is not a number.
 */
package com.example.whiteboard.utils;

import android.animation.ValueAnimator;
import android.view.View;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;

import java.util.List;

public class DrawPaintImageUtil {
    /**
     * Duration in milliseconds for shape moves; the laser pen uses the separate one-second value
     * below.
     */
    private static int ANIMATIONTIME = 2000;
    private static int ANIMATIONTIME_LASERPEN = 1000;
    public DrawPaintImageUtil() {
    }

    /**
     * Moves the shape held in lineInfo from its current geometry to the geometry in model over
     * ANIMATIONTIME. Start values are read from lineInfo at call time and end values are parsed
     * from the model's strings, so a call made during a running move starts from the in-between
     * values. Animators must be started on a thread with a Looper, and their update listeners run
     * on that thread.
     */
    public void myMoveTo(final PaintDataModle model, final LineInfo lineInfo, final DrawImageView drawImageView){
        ValueAnimator valueAnimatorBaseRectX;

        ValueAnimator valueAnimatorBaseRectY;

        ValueAnimator valueAnimatorBaseRectWidth;

        ValueAnimator valueAnimatorBaseRectHeight;

        // Circles are stored as a centre and radius, and everything else as a bounding rectangle,
        // so the factory ID decides which LineInfo fields are animated.
        if(!model.getSharpBean().getFactoryID()
                .contains("WBCircleShapeFactory")){
            final float baseRectX = lineInfo.getBaseRectX();
            final float baseRectY = lineInfo.getBaseRectY();
            final float baseRectWidth = lineInfo.getBaseRectWidth();
            final float baseRectHeight = lineInfo.getBaseRectHeight();
            final float baseRectXModel = getStrToFloat(model.getSharpBean().getX());
            final float baseRectYModel = getStrToFloat(model.getSharpBean().getY());
            final float baseRectWidthModel = getStrToFloat(model.getSharpBean().getWidth());
            final float baseRectHeightModel = getStrToFloat(model.getSharpBean().getHeight());
            //baseRect X变化
            valueAnimatorBaseRectX = ValueAnimator.ofFloat(baseRectX, baseRectXModel);
            valueAnimatorBaseRectX.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectX(value);
                    drawImageView.invalidate();
                }
            });
            //baseRect Y变化
            valueAnimatorBaseRectY = ValueAnimator.ofFloat(baseRectY, baseRectYModel);
            valueAnimatorBaseRectY.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectY(value);
                    drawImageView.invalidate();
                }
            });
            //baseRect Width变化
            valueAnimatorBaseRectWidth = ValueAnimator.ofFloat(baseRectWidth, baseRectWidthModel);
            valueAnimatorBaseRectWidth.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectWidth(value);
                    drawImageView.invalidate();
                }
            });
            //baseRect Height变化
            valueAnimatorBaseRectHeight = ValueAnimator.ofFloat(baseRectHeight, baseRectHeightModel);
            valueAnimatorBaseRectHeight.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectHeight(value);
                    drawImageView.invalidate();
                }
            });
            // The four animators share one duration and start back to back, so the rectangle's
            // edges move together; each update invalidates the view on its own.
            valueAnimatorBaseRectX.start();
            valueAnimatorBaseRectY.start();
            valueAnimatorBaseRectWidth.start();
            valueAnimatorBaseRectHeight.start();
        } else {
            final double drawR = Double.valueOf(lineInfo.getDrawR());
            final double drawX = Double.valueOf(lineInfo.getDrawX());
            final double drawY = Double.valueOf(lineInfo.getDrawY());
            final Double modelX = Double.valueOf(model.getSharpBean().getX());
            final Double modelY = Double.valueOf(model.getSharpBean().getY());
            final Double modelWidth = Double.valueOf(model.getSharpBean().getWidth());
            final Double modelHeight = Double.valueOf(model.getSharpBean().getHeight());
            // The model's x, y, width and height describe the circle's bounding box. The centre is
            // the middle of that box and the radius is half the width, so height only affects the
            // centre. Example: x=10, y=20, width=100, height=60 gives centre (60, 50) and radius
            // 50.
            final float baseRectRModel = (float) (modelWidth / 2);
            final float baseRectXModel = (float) (modelX + (modelWidth / 2));
            final float baseRectYModel = (float) (modelY + (modelHeight / 2));
            //baseRect R变化
            final ValueAnimator valueAnimatorBaseR = ValueAnimator.ofFloat((float)drawR, baseRectRModel);
            valueAnimatorBaseR.setDuration(ANIMATIONTIME);
            valueAnimatorBaseR.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawR(value);
                    drawImageView.invalidate();
                }
            });

            //baseRect X变化
            valueAnimatorBaseRectX = ValueAnimator.ofFloat((float)drawX, baseRectXModel);
            valueAnimatorBaseRectX.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawX(value);
                    drawImageView.invalidate();
                }
            });
            //baseRect Y变化
            valueAnimatorBaseRectY = ValueAnimator.ofFloat((float)drawY, baseRectYModel);
            valueAnimatorBaseRectY.setDuration(ANIMATIONTIME);
            valueAnimatorBaseRectY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawY(value);
                    drawImageView.invalidate();
                }
            });
            valueAnimatorBaseR.start();
            valueAnimatorBaseRectX.start();
            valueAnimatorBaseRectY.start();

        }

    }

    /**
     * Moves the laser-pen pointer. An empty list does nothing and one entry sets the position at
     * once. Two or more entries animate from the first to the second over ANIMATIONTIME_LASERPEN,
     * and any further entries are ignored.
     */
    public void xyMoveTo(final LaserPenLocation laserPenLocation, List<LaserPenModle> listLaserPents, final DrawImageView drawImageView){
        if(listLaserPents.size() != 0){
            if(listLaserPents.size() == 1){
                // The single-point case copies the strings unchanged without parsing them, so no
                // NumberFormatException can arise here.
                laserPenLocation.setLaserPenX(listLaserPents.get(0).getX());
                laserPenLocation.setLaserPenY(listLaserPents.get(0).getY());
                drawImageView.invalidate();
            } else {
                //在前后两个坐标之间进行动画过渡
                final float startX = getStrToFloat(listLaserPents.get(0).getX());
                final float startY = getStrToFloat(listLaserPents.get(0).getY());
                final float endX = getStrToFloat(listLaserPents.get(1).getX());
                final float endY = getStrToFloat(listLaserPents.get(1).getY());

                ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(startX, endX);
                valueAnimatorX.setDuration(ANIMATIONTIME_LASERPEN);
                valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        // Positions are kept as strings, so each frame stores String.valueOf of
                        // the float; for example 12.5f becomes "12.5".
                        laserPenLocation.setLaserPenX(String.valueOf(value));
                        drawImageView.invalidate();
                    }
                });

                ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(startY, endY);
                valueAnimatorY.setDuration(ANIMATIONTIME_LASERPEN);
                valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        laserPenLocation.setLaserPenY(String.valueOf(value));
                        drawImageView.invalidate();
                    }
                });

                valueAnimatorX.start();
                valueAnimatorY.start();
            }

        }
    }

    /**
     * Returns the spec size for both EXACTLY and AT_MOST, so a wrap_content view takes all the
     * space offered, and UNSPECIFIED gives 0. Example: AT_MOST with size 720 returns 720.
     */
    public static int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.EXACTLY://当控件的layout_width或layout_height指定为具体数值时（如50dp）或者为FILL_PARENT是
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST://当控件的layout_width或layout_height指定为WRAP_CONTENT
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
        }
        return result;
    }
    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    public static int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Compares the view's height/width with the image's width/height from PublicData and returns
     * true when the first is smaller. Example: a 1000x500 view gives 0.5 and an 800x600 image
     * gives about 1.33, so the result is true. Both divisions are done in double, so a zero width
     * or image height gives Infinity or NaN instead of throwing.
     */
    public static boolean isWidthFull(int width, int height){
        //获取控件高宽比
        double wh = (double)height / width;
        //获取图片宽高比
        double imgwh = (double)PublicData.imageTrueWidth / PublicData.imageTrueHeight;
        if(wh < imgwh)
            return true;
        else
            return false;
    }

    //String转Float
    public float getStrToFloat(String str){
        double dou = Double.valueOf(str);
        return (float) dou;
    }

    /**
     * Scales a string offset and adds it to a base coordinate: pointX 100, changeX "20" and
     * changeSize 0.5 give 110. getPointY does the same for y.
     */
    public float getPointX(float pointX, String changeX, float changeSize){
        double changeXD = Double.valueOf(changeX);

        return (float) (pointX + changeXD * changeSize);
    }

    public float getPointY(float pointY, String changeY, float changeSize){
        double changeYD = Double.valueOf(changeY);

        return (float) (pointY + changeYD * changeSize);
    }

    /**
     * Scale factor from the image's true size to its displayed size, taken along the longer side.
     * A true 2000x1000 image shown 1000 wide gives 0.5, and a square image uses the height.
     */
    public double getChangeSize(){
        float imgH = PublicData.imageTrueHeight;
        float imgW = PublicData.imageTrueWidth;
        if(imgW > imgH){
            return PublicData.imageWidth / imgW;
        } else {
            return Double.valueOf(PublicData.imageHeight / imgH);
        }
    }

}
