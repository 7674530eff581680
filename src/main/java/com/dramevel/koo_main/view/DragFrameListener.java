package com.dramevel.koo_main.view;

/**
 * Dragging and tapping of a DragFrameLayout.
 */
public interface DragFrameListener {
    void dragMoving();

    void dragMoveEnd();

    void onClick();
}
