/*
 * A button the user can drag around the screen, which then slides to the left or right edge when
 * released. onTouch handles the drag. ACTION_DOWN records where the view and the finger start.
 * Each ACTION_MOVE shifts the view by the finger's change and keeps it inside the screen and below
 * toolBarHeight. On ACTION_UP, if the view moved at least 5 px, startMove animates the view's
 * bounds from where it is to the snapped position. Small movements are passed on as ordinary
 * clicks.
 */
package com.ixleria.android.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixleria.android.utils.NetworkUtils;

/**
 * 自定义移动按钮
 */
public class DragButton extends AppCompatButton implements View.OnTouchListener {

    /**
     * firstX/firstY hold the view's position at ACTION_DOWN and secondX/secondY its position at
     * ACTION_UP; their difference decides whether the gesture was a drag or a tap.
     */
    private int firstX, firstY, secondX, secondY;
    /**
     * lastX/lastY hold the raw screen coordinates of the previous touch event; every ACTION_MOVE
     * resets them, so each move only applies the change since the last event.
     */
    private int lastX;
    private int lastY;

    /**
     * The limits for clamping and edge snapping are read once in init and never refreshed
     * afterwards.
     */
    private int screenWidth, screenHeight;

    /**
     * Becomes the return value of onTouch: true consumes the event, false lets the button's own
     * touch handling see it.
     */
    private boolean isMove;

    public DragButton(Context context) {
        super(context);
        init();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Every constructor calls this, so every instance has the screen size and receives its own
     * touch events.
     */
    private void init() {

        screenWidth = NetworkUtils.getScreenWidth(getContext());
        screenHeight = NetworkUtils.getScreenHeight(getContext());
        setOnTouchListener(this);

    }


    /**
     * The smallest top edge allowed while dragging; it is 0 until setToolBarHeight is called.
     */
    private int toolBarHeight;

    public void setToolBarHeight(
            int toolBarHeight) {
        this.toolBarHeight = toolBarHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // isMove is false here, so the press is not consumed and the button's normal press
            // handling also starts.
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                firstX = (int) v.getX();
                firstY = (int) v.getY();
                // 获取触摸事件触摸位置的原始X坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                secondX = (int) v.getX();
                secondY = (int) v.getY();
                // Movement is measured from the view's actual position, not from the finger,
                // because the MOVE handler has already relocated the view.
                int dx = Math.abs(secondX - firstX);
                int dy = Math.abs(secondY - firstY);
                // For example, a view that moved from x=100 to x=103 and from y=200 to y=202 gives
                // dx=3 and dy=2, which counts as a tap.
                if (dx >= 5 || dy >= 5) {

                    int ex = (int) event.getRawX();
                    int ey = (int) event.getRawY();
                    // Adds only the finger movement since the last ACTION_MOVE, because earlier
                    // movement is already part of the view's bounds.
                    int l = v.getLeft() + (ex - lastX);
                    int b = v.getBottom() + (ey - lastY);
                    int r = v.getRight() + (ex - lastX);
                    int t = v.getTop() + (ey - lastY);


                    // Snaps by comparing each edge with half the screen width. With screenWidth
                    // 1080 and width 100, r=600 becomes r=1080, l=980, and the next check leaves
                    // it there. r=500 is not changed here; its l=400 is below 540, so the view
                    // goes to l=0, r=100.
                    if (r > screenWidth / 2) {
                        r = screenWidth;
                        l = r - v.getWidth();
                    }

                    if (l < screenWidth / 2) {
                        l = 0;
                        r = v.getWidth() + l;
                    }

                    // The animation starts from the view's current bounds, so it continues
                    // smoothly from where the drag left the view.
                    MoveModel start = new MoveModel();
                    start.b = this.getBottom();
                    start.l = this.getLeft();
                    start.r = this.getRight();
                    start.t = this.getTop();


                    MoveModel end = new MoveModel();
                    end.b = b;
                    end.l = l;
                    end.r = r;
                    end.t = t;


                    if (dx >= 5 || dy >= 5) {
                        isMove = true;
                    } else {
                        isMove = false;
                    }


                    startMove(start, end);

                } else {
                    // 位移太小，视为点击
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move marks the gesture as a drag, so the ACTION_UP that follows is also
                // consumed unless it falls below the 5 px threshold.
                isMove = true;
                // getX()是表示相对于按钮自身左上角的坐标 而getRawX()是表示相对于屏幕左上角的x坐标值(注意:这个屏幕左上角是手机屏幕左上角,不会随着滚动条的滚动而改变)
                int dx1 = (int) event.getRawX() - lastX;
                int dy1 = (int) event.getRawY() - lastY;
                int l = v.getLeft() + dx1;
                int b = v.getBottom() + dy1;
                int r = v.getRight() + dx1;
                int t = v.getTop() + dy1;
                // 下面判断移动是否超出屏幕,如果超出,-left,则left=0,如果超出右侧,则right=screenWidth
                if (l < 0) {
                    l = 0;
                    r = 0 + v.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = 0 + v.getHeight();
                }
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - v.getWidth();
                }
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - v.getHeight();
                }
                if (t < toolBarHeight) {
                    t = toolBarHeight;
                    b = t + v.getHeight();
                }

                Log.i("distanceX---", t + "");

                // 设置控件的位置区域
                v.layout(l, t, r, b);
                // Resetting the reference point after each layout keeps the next delta incremental
                // and avoids adding the same movement twice.
                lastX = (int) event.getRawX();// 重新设置按下时的X坐标
                lastY = (int) event.getRawY();// 重新设置按下时的Y坐标
                v.postInvalidate();
                break;
            default:
                break;
        }
        return isMove;
    }


    /**
     * Animates the view from start to end over 500 ms. Each frame lays the view out at the
     * interpolated bounds.
     */
    private void startMove(MoveModel start, MoveModel end) {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        valueAnimator.setObjectValues(start, end);
        // Builds a new MoveModel for every frame and moves each edge linearly by the animation
        // fraction. For example, l going from 400 to 0 at fraction 0.25 gives 300.
        valueAnimator.setEvaluator(new TypeEvaluator<MoveModel>() {
            @Override
            public MoveModel evaluate(float fraction, MoveModel startValue, MoveModel endValue) {

                // Each field is interpolated between its own start and end value.
                int t = (int) (startValue.t + (endValue.t - startValue.t) * fraction);
                int l = (int) (startValue.l + (endValue.l - startValue.l) * fraction);
                int r = (int) (startValue.r + (endValue.r - startValue.r) * fraction);
                int b = (int) (startValue.b + (endValue.b - startValue.b) * fraction);

                MoveModel moveModel = new MoveModel();

                moveModel.t = t;
                moveModel.l = l;
                moveModel.r = r;
                moveModel.b = b;

                return moveModel;
            }
        });

        // Each update applies the frame's bounds directly through layout and then requests a
        // redraw.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MoveModel moveModel = (MoveModel) animation.getAnimatedValue();
                DragButton.this.layout(moveModel.l, moveModel.t, moveModel.r, moveModel.b);
                DragButton.this.postInvalidate();
            }
        });


        valueAnimator.start();

    }

    /**
     * A plain holder for the four edges (top, left, right, bottom) used as the animated value;
     * toString formats them for logging.
     */
    class MoveModel {

        public int t;
        public int l;
        public int r;
        public int b;

        @Override
        public String toString() {

            return "l:" + l + "  t:" + t + "  r:" + r + "  b:" + b;
        }
    }


}
