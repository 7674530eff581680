package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;

/**
 * Messages of a recorded class, in the order they arrive: record length and title, room title,
 * documents, shape index, timeline, cut data; later the shapes of each page asked for.
 */
public interface IConnectPlayBackMsg {
    void initRecord(long totalTime, String title);

    void roomInfo(String roomTitle);

    void getDocsAll(ArrayList docs);

    void playError(int code, String reason);

    void shapeIndex(ArrayList<Object> shapePageIndexList);

    void onShapeRs(String pageId, ArrayList<Object> shapes);

    void kickOut();

    void playBackInfo(ArrayList<Object> infoList);

    void playbackCutData(String cutData);
}
