/*
 * addVideos turns each entry of BaseApplication.playLists into a Video and returns the one whose
 * node id matches node_select_id. A node whose download is complete plays from its local file
 * path; any other node plays from a URL that PlayUrlBuilder builds from its ids and HLS type.
 */
package com.ixleria.android.course;

import android.os.Bundle;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

/**
 * The full-screen player of a general course's video nodes: plays the play list handed over in
 * BaseApplication.playLists from the chosen node (extra node_select_id), one node after another, a
 * finished download from its saved file; extra showAskIcon 0 hides asking the teacher.
 */
public class GeneralFullPlayActivity extends DoubleTeacherVideoFullScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the superclass's setup sees it; without the extra, the
        // field keeps its default.
        showAskIcon = getIntent().getIntExtra("showAskIcon", showAskIcon);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Video addVideos(Bundle extras) {
        // A missing extra reads as 0; if no node has the id, null is returned.
        long nodeId = extras.getLong("node_select_id");
        Video selected = null;
        if (BaseApplication.playLists != null) {
            for (Object item : BaseApplication.playLists) {
                // Each entry must be a GeneralNode, or the cast throws.
                GeneralNode node = (GeneralNode) item;
                Video video = new Video();
                // The download record is looked up by user id, user product id and node id; find
                // gives null when none is stored.
                IxleriaDownLoadInfo download = new IxleriaDownLoadInfo(UserUtils.getUserId(), node.getUserProductId());
                download.setNodeId(node.getNodeId());
                download = DownloadManager2.getInstance(this).find(download);
                // Only the COMPLETE state uses the file: a paused or half-finished download still
                // streams, from a URL stamped with the current time.
                video.url = download != null && download.getState() == DownLoadTaskState.COMPLETE.value ? download.getFilePath()
                        : PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getProductId(),
                        node.getCourseId(), node.getNodeId(), node.getHlsType(), 0, false, false);
                video.name = node.getName();
                video.videoId = String.valueOf(node.getNodeId());
                video.nodeId = node.getNodeId();
                video.courseId = node.getCourseId();
                // Holds the user product id, the same id the download lookup uses.
                video.productId = node.getUserProductId();
                video.cwCode = node.getCwCode();
                video.hlsType = node.getHlsType();
                video.isRecommend = node.getIsRecommend();
                video.userId = UserUtils.getUserId();
                videos.add(video);
                // If several nodes share the id, the last one wins.
                if (node.getNodeId() == nodeId) {
                    selected = video;
                }
            }
        }
        return selected;
    }
}
