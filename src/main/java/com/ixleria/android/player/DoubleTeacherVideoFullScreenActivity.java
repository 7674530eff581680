/*
 * Turns the serialized live items in the extras into Video entries, picks the one whose video id
 * matches node_select_id (or else the first) and plays it through the base player. Playback is
 * sequential: playNext moves to the next entry in list order, while re-download, replaying the
 * current type and autoplay all restart playback. Progress is written through VideoProcessUploader
 * only when there is a current video and its duration is positive. Missing extras or an empty list
 * show the logo instead of playing.
 */
package com.ixleria.android.player;

import android.os.Bundle;

import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.stats.StatsTracker;

import org.ixleria.mediaplayer.IMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen player of live-class replays (double-teacher classes). Extras: "node_list" the
 * live items, "node_select_id" the replay video to start with, "is_allow_3g4g" mobile data already
 * accepted, "user_product_id". The replays play one after another; progress is kept per item.
 */
public class DoubleTeacherVideoFullScreenActivity extends AbsPlayerActivity {
    /**
     * Filled in onCreate in the order of node_list; playNext depends on that order.
     */
    protected final List<Video> videos = new ArrayList<>();
    private long userProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showPlayLogo();
            return;
        }
        isAllow3G4G = extras.getBoolean("is_allow_3g4g", false);
        // Must be read before addVideos, which copies it into each video's productId.
        userProductId = extras.getLong("user_product_id");
        Video selected = addVideos(extras);
        // When no item matches node_select_id, the first video plays.
        if (selected == null && !videos.isEmpty()) {
            selected = videos.get(0);
        }
        if (selected == null) {
            showPlayLogo();
        } else {
            playVideo(selected);
        }
    }

    /** Fills {@link #videos} from the extras; returns the video to start with, null for none. */
    protected Video addVideos(Bundle extras) {
        long selectId = extras.getLong("node_select_id");
        List<?> items = (List<?>) extras.getSerializable("node_list");
        Video selected = null;
        if (items != null) {
            for (Object o : items) {
                LiveItem item = (LiveItem) o;
                Video video = new Video();
                // Each URL is built with the time at which the list is built, not the time the
                // video is played.
                video.url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0, 0, item.getVideoID(),
                        item.getHlsType(), 0, false, true);
                video.name = item.getName();
                video.videoId = item.getItemId();
                video.hlsType = item.getHlsType();
                video.productId = userProductId;
                video.userId = UserUtils.getUserId();
                try {
                    // Uses the item id when it parses as a number; a null or non-numeric item id
                    // falls back to the video id.
                    video.nodeId = Long.parseLong(item.getItemId());
                } catch (Exception e) {
                    video.nodeId = item.getVideoID();
                }
                videos.add(video);
                // If several items share the selected video id, the last one wins, because each
                // later match overwrites selected.
                if (item.getVideoID() == selectId) {
                    selected = video;
                }
            }
        }
        return selected;
    }

    @Override
    public void autoPlay(boolean resume, boolean rePlay) {
        // Ignores both flags; each call starts playback of the current video.
        play(true);
    }

    /** Replays come from the replay host only; there is no site to choose. */
    @Override
    public void getSite() {
    }

    @Override
    public boolean enableHalfScreen() {
        return false;
    }

    @Override
    public void collectFeedBack(IMediaPlayer mp, int statusCode, String message) {
        LogUtils.log("replay feedback " + statusCode + " " + message);
    }

    @Override
    public void refushPlayList() {
    }

    @Override
    public void playVideo(Video video) {
        mCurVideo = video;
        play(true);
    }

    @Override
    public void saveProgress(int position, int duration) {
        // Nothing is saved when there is no current video or the duration is not positive, for
        // example before the total length is known.
        if (mCurVideo != null && duration > 0) {
            new VideoProcessUploader().saveProgress(mCurVideo.userId, mCurVideo.productId, mCurVideo.courseId,
                    mCurVideo.nodeId, mCurVideo.name, position, duration);
        }
    }

    /** True when the video was watched to its end. */
    @Override
    public void saveProgress(boolean finished) {
        // When finished, the total is saved as the position, so a video with a total of 600 saves
        // 600 of 600; otherwise the current position is saved.
        int total = getTotalPosition();
        saveProgress(finished ? total : getCurrentPosition(), total);
    }

    @Override
    public void playErrorForNotFindLacalFile(int what, int extra) {
        // what and extra are summed into a single number for the message; for example, what 1 and
        // extra -1004 show -1003.
        toast(getString(com.ixleria.android.oldclass.R.string.video_play_error, what + extra));
    }

    @Override
    public void reDownLoad(Video video) {
        playVideo(video);
    }

    @Override
    public void playErrorStats(int what, int extra, String message) {
        StatsTracker.track("video_play_error", what + extra);
    }

    @Override
    public void playCurrentTypeVideo() {
        if (mCurVideo != null) {
            playVideo(mCurVideo);
        }
    }

    @Override
    public boolean playNext() {
        // Returns false when the current video is the last entry or is not in the list (index -1);
        // with three videos, playing index 2 gives false.
        int i = videos.indexOf(mCurVideo);
        if (i >= 0 && i + 1 < videos.size()) {
            playVideo(videos.get(i + 1));
            return true;
        }
        return false;
    }
}
