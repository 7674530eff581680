package com.download;

import com.gkdownload.DownRoomParams;

/**
 * Stand-in for the live-class download SDK's app callback (not served): the app hands the SDK the
 * room parameters of a live it is asked to download.
 */
public interface DownLoadAppCallback {
    DownRoomParams getParamByDownId(String courseId, int knowledgeId, String nodeType);
}
