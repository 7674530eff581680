/*
 * Turns week-task nodes into download requests and drives them. Video nodes go to the app's
 * DownloadManager2 through toInfo, and live nodes go to LiveUtils' downloader; other node types
 * are passed over. The bulk calls walk a flat node list or each subject's children, and send the
 * queued event once at the end.
 */
package com.ixleria.android.chuguobj.weektask.download;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * Week-task downloads: video nodes through the own download manager (the node's file from the
 * server's node-file address into the user's download path), lives through the live downloader.
 * Tells the view 10020 when a whole week is queued and 10008 (obj: the node) when one is removed.
 */
public class WeekCGBJDownloadPresenterImpl extends AbsCGBJDownloadPresenter {

    /**
     * Public and static so the week presenter can build the same description when it looks up a
     * node's state; the lookup finds the download only if both build it alike. For node 42 the
     * address is the API host followed by ixleria/node/file/42.
     */
    public static IxleriaDownLoadInfo toInfo(CGBJNode node) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(UserUtils.getUserId(), node.getUserProductId());
        info.setCourseId(node.getCourseId());
        info.setLearningSubjectId(node.getLearningSubjectId());
        info.setNodeId(node.getNodeId());
        info.setVideoId(String.valueOf(node.getItemId()));
        info.setName(node.getName());
        info.setVideoName(node.getName());
        info.setDownloadUrl(ServerConfig.getInstance().getApiHost() + "ixleria/node/file/" + node.getNodeId());
        info.setDownloadRootDir(UserUtils.getDownloadPath());
        return info;
    }

    private DownloadManager2 manager() {
        return DownloadManager2.getInstance(IxleriaApp.getInstance());
    }

    @Override
    public void startDownload(CGBJNode node) {
        // Each call builds a new info from the node, so start, pause and delete of one node all
        // describe it the same way.
        manager().startDownload(toInfo(node));
    }

    @Override
    public void pauseDownLoad(CGBJNode node) {
        manager().pauseDownload(toInfo(node));
    }

    @Override
    public void removeDownLoad(CGBJNode node) {
        manager().deleteDownload(toInfo(node));
        // Sent after the delete call returns, with the removed node as obj.
        MessageEvent2 event = MessageEvent2.obtain(getView());
        event.what = 10008;
        event.obj = node;
        event.send();
    }

    @Override
    public void startDownloadCourseAll(List<CGBJNode> nodes) {
        // A null list sends no event, while an empty one still sends 10020.
        if (nodes == null) {
            return;
        }
        queue(nodes);
        queued();
    }

    private void queue(List<CGBJNode> nodes) {
        for (CGBJNode node : nodes) {
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                startDownload(node);
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                LiveUtils.startDownload(LiveUtils.toDownloadTask(node));
            }
        }
    }

    private void queued() {
        MessageEvent2 event = MessageEvent2.obtain(getView());
        event.what = 10020;
        event.send();
    }

    @Override
    public void startDownloadSubjectAll(List<CGBJModule> modules) {
        if (modules == null) {
            return;
        }
        for (CGBJModule module : modules) {
            if (module.getChildren() != null) {
                queue(module.getChildren());
            }
        }
        queued();
    }
}
