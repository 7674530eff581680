/*
 * Turns drags and taps on an overlay layout into player controls. A vertical drag on the left half
 * adjusts a brightness panel and one on the right half adjusts a volume panel, both centred over
 * this view. Quick taps become click or double-click callbacks, and horizontal flings go to a
 * fling listener. onInterceptTouchEvent records the down point and takes over mostly vertical
 * moves, and onTouchEvent measures each move from that shared down point. A global layout listener
 * keeps the view's position and size current so the panels stay centred.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.panel.BrightnessPanel;
import com.dramevel.koo_common.panel.VolumePanel;
import com.dramevel.koo_common.statusbar.DensityUtil;

public class ContolerView extends RelativeLayout implements GestureDetector.OnGestureListener {
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent as the origin of every
     * later move, so one drag is always measured from where it started.
     */
    private float downY, downX;
    private BrightnessPanel leftPanel;
    private float panelWidth, panelHeight;
    /**
     * Position comes from getX/getY, which is relative to the parent, and size in pixels; both are
     * refreshed on every global layout pass.
     */
    private int viewX, viewY, height, width;
    private int centerX, centerY;
    private boolean canControl = true;
    /**
     * True while no panel has been shown in the current gesture; the first qualifying move clears
     * it so show() runs once, and ACTION_UP or ACTION_CANCEL sets it back.
     */
    private boolean scrolling = true;
    private VolumePanel rightPanel;
    private boolean gestureEnabled = true;
    private GestureDetector gestureDetector;
    private FlingListener flingListener = null;
    private ViewClickListener clickListener = null;
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    /**
     * Maximum gap in milliseconds between two downs for them to count as a double click.
     */
    private final int doubleClickInterval = 200;

    public ContolerView(Context context) {
        super(context);
        initViews(context);
    }

    public ContolerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContolerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewX = (int) getX();
                viewY = (int) getY();
                height = getHeight();
                width = getWidth();
                updateLayout();
            }
        });
    }

    private void initViews(Context context) {
        // This view is the detector's listener, but only onFling acts; the detector is fed only
        // while gestureEnabled is true.
        gestureDetector = new GestureDetector(context, this);
        leftPanel = new BrightnessPanel(context);
        rightPanel = new VolumePanel(context);
        // The panel size is kept in pixels so updateLayout can subtract half of it to centre each
        // panel.
        panelWidth = DensityUtil.dip2px(context, 101f);
        panelHeight = DensityUtil.dip2px(context, 57f);
        registerLayoutListener();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float posX = ev.getX();
        float posY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down is counted and reported through onViewClick, including the second
                // down of a double click.
                clickCount++;
                if (clickListener != null) {
                    clickListener.onViewClick();
                }
                // Example: a down at t=1000 sets the first time; a down at t=1150 gives a span of
                // 150 < 200, fires onViewDoubleClick and resets the count to 0; a down at t=1300
                // instead gives 300 and becomes the first click of a new pair with count 1.
                if (1 == clickCount) {
                    firstClickTime = System.currentTimeMillis();
                } else if (2 == clickCount) {
                    secondClickTime = System.currentTimeMillis();
                    long span = secondClickTime - firstClickTime;
                    if (span < doubleClickInterval) {
                        if (clickListener != null) {
                            clickListener.onViewDoubleClick();
                        }
                        clickCount = 0;
                        firstClickTime = 0;
                    } else {
                        firstClickTime = secondClickTime;
                        clickCount = 1;
                    }
                    secondClickTime = 0;
                }
                downX = posX;
                downY = posY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that is more vertical than horizontal is intercepted, so children get a
                // cancel and the rest of the drag goes to onTouchEvent; horizontal moves stay with
                // the children.
                if (Math.abs(posX - downX) < Math.abs(posY - downY)) {
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        // canControl gates only the panels; the gesture detector above still sees events.
        if (canControl) {
            float curY, curX;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    curY = event.getY();
                    curX = event.getX();
                    // Vertical travel must exceed twice the horizontal travel and 20 px. For a
                    // down at (100,300) and a move to (130,240), dy=60 and dx=30, so 60 > 60 fails
                    // and nothing is adjusted.
                    if (absDiff(downY, curY) > 2 * (absDiff(downX, curX))
                            && absDiff(downY, curY) > 20) {
                        // The side is chosen from the down point, not the current finger, so
                        // crossing the middle during a drag keeps the same panel; width / 2 is
                        // integer division.
                        if (downX > width / 2) {
                            if (scrolling) {
                                scrolling = false;
                                rightPanel.show();
                            }
                            // The fraction of the view height dragged since the down is positive
                            // when moving up. With height 1000 and a drag from y=600 to 400 it is
                            // 0.2, and it is sent again on each move as a running total.
                            float percent = (downY - curY) / height;
                            rightPanel.adjust(percent);
                        } else {
                            if (scrolling) {
                                scrolling = false;
                                leftPanel.show();
                            }
                            float percent = (downY - curY) / height;
                            leftPanel.adjust(percent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending or cancelling a gesture re-arms the one-time show and hides both
                    // panels whichever one was used.
                    scrolling = true;
                    rightPanel.hide();
                    leftPanel.hide();
                    break;
            }
        }
        // Always consuming the event keeps the following MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }

    public void setCanControl(boolean b) {
        canControl = b;
    }

    private float absDiff(float v1, float v2) {
        return Math.abs(v1 - v2);
    }

    public void hidePanels() {
        leftPanel.hide();
        rightPanel.hide();
    }

    public void setStyle(boolean b) {
        gestureEnabled = b;
    }

    private void updateLayout() {
        // A zero width or height means the view has not been laid out yet, so the panels are not
        // moved.
        if (width * height == 0) {
            return;
        }
        // Both panels go to the same spot. With viewX=0, width=1080 and a panelWidth of 303, the
        // centre is 540 and the left edge 388.
        centerX = viewX + width / 2;
        centerY = viewY + height / 2;
        if (leftPanel != null) {
            leftPanel.setLocation((int) (centerX - panelWidth / 2), (int) (centerY - panelHeight / 2));
        }
        if (rightPanel != null) {
            rightPanel.setLocation((int) (centerX - panelWidth / 2), (int) (centerY - panelHeight / 2));
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can pass a null start event, for example when the down was not seen.
        if (e1 == null || e2 == null) {
            return false;
        }
        // A left fling needs the finger to end more than 120 px left of its start at over 200 px/s
        // horizontally; from x=500 to 300 qualifies. The check below mirrors it for right flings,
        // so at most one callback fires.
        if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200
                && flingListener != null) {
            flingListener.onFlingToLeft();
        }

        if (((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200
                && flingListener != null)) {
            flingListener.onFlingToRight();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 设置手势监听事件
     */
    public void setMyOnGestureListener(FlingListener listener) {
        flingListener = listener;
    }

    public void setOnViewClickListene(ViewClickListener listener) {
        clickListener = listener;
    }

    public interface FlingListener {
        /**
         * 监听向左或向右划的手势
         */
        public void onFlingToRight();

        public void onFlingToLeft();
    }

    public interface ViewClickListener {

        public void onViewClick();

        public void onViewDoubleClick();

    }

}
