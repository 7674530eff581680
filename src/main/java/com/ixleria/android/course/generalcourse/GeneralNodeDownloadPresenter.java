/*
 * Turns a general course node into a download record and hands it to the app-wide download manager
 * to start, pause or delete the download. Each of the three actions builds a fresh record from the
 * node with toInfo and passes it to the manager fetched from the application context; the
 * presenter itself keeps no state between calls.
 */
package com.ixleria.android.course.generalcourse;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.NodeDownloadPresenter;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

/**
 * A general course node's download through the own download manager: the node's file comes from
 * the server's node-file address and goes to the user's download path.
 */
public class GeneralNodeDownloadPresenter extends NodeDownloadPresenter<GeneralNode> {

    /**
     * Fills the record from the node's ids plus the current user id and the user's download
     * folder. The node's name goes into both name fields, and the node's item id becomes the video
     * id.
     */
    private IxleriaDownLoadInfo toInfo(GeneralNode node) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(UserUtils.getUserId(), node.getUserProductId());
        info.setProductId(node.getProductId());
        info.setCourseId(node.getCourseId());
        info.setLearningSubjectId(node.getLearningSubjectId());
        info.setNodeId(node.getNodeId());
        info.setVideoId(node.getItemId());
        info.setName(node.getName());
        info.setVideoName(node.getName());
        // The URL is the API host followed directly by ixleria/node/file/ and the node id, with
        // nothing added in between, so any separator must already end the host value.
        info.setDownloadUrl(ServerConfig.getInstance().getApiHost() + "ixleria/node/file/" + node.getNodeId());
        info.setDownloadRootDir(UserUtils.getDownloadPath());
        return info;
    }

    /**
     * Fetched anew on each call rather than kept in a field; it always goes through the
     * application instance, never an activity.
     */
    private DownloadManager2 manager() {
        return DownloadManager2.getInstance(IxleriaApp.getInstance());
    }

    @Override
    public void startDownLoad(GeneralNode node, boolean forPlay) {
        manager().startDownload(toInfo(node));
    }

    @Override
    public void pauseDownLoad(GeneralNode node) {
        manager().pauseDownload(toInfo(node));
    }

    @Override
    public void removeDownLoad(GeneralNode node) {
        manager().deleteDownload(toInfo(node));
    }
}
