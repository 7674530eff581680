/*
 * Builds the full-screen player's queue from the shared play list. onCreate takes the ask-icon
 * switch from the intent before the parent screen is set up. addVideos, given the intent extras,
 * appends one Video per video node of BaseApplication.playLists to videos, in list order, and
 * returns the node the user chose as the starting video.
 */
package com.ixleria.android.chuguobj.player;

import android.os.Bundle;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserUtils;

/**
 * The full-screen player of a study-abroad class's week-task videos: plays the video nodes of the
 * play list handed over in BaseApplication.playLists from the chosen node (extra node_select_id);
 * extra showAskIcon 0 hides asking the teacher.
 */
public class CGBJFullPlayActivity extends DoubleTeacherVideoFullScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's setup already sees it; when the extra is
        // absent the field keeps its present value.
        showAskIcon = getIntent().getIntExtra("showAskIcon", showAskIcon);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Video addVideos(Bundle extras) {
        // Bundle.getLong gives 0 when node_select_id is absent, so then only a node with id 0 can
        // be chosen; with no match, or with no play list, null is returned.
        long nodeId = extras.getLong("node_select_id");
        Video selected = null;
        if (BaseApplication.playLists != null) {
            for (Object item : BaseApplication.playLists) {
                // Every item must be a CGBJNode; any other type throws ClassCastException here.
                CGBJNode node = (CGBJNode) item;
                if (node.getType() != CourseNodeTypeEnum.VIDEO.value) {
                    continue;
                }
                Video video = new Video();
                video.url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getUserProductId(),
                        node.getCourseId(), node.getNodeId(), node.getHlsType(), 0, false, false);
                video.name = node.getName();
                video.videoId = String.valueOf(node.getNodeId());
                video.nodeId = node.getNodeId();
                video.courseId = node.getCourseId();
                video.productId = node.getUserProductId();
                video.cwCode = node.getCwCode();
                video.hlsType = node.getHlsType();
                video.userId = UserUtils.getUserId();
                videos.add(video);
                // If two video nodes share the id, the later one in the list is the one returned.
                if (node.getNodeId() == nodeId) {
                    selected = video;
                }
            }
        }
        return selected;
    }
}
