package com.ixleria.android.course.action;

/**
 * What a node row's buttons ask of the screen that shows the tree.
 */
public class NodeActionListener {

    public interface ActionCallback {
        void onBtnDongTaiClick(Object node);

        void onBtnDownLoadClick(Object node);

        /** A download the user already allowed on mobile data. */
        void onBtnDownLoadClick(Object node, boolean is3g4gDownload);

        void onBtnOptionClick(Object node);

        void onDeleteClick(Object node);
    }
}
