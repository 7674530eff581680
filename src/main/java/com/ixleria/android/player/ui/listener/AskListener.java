package com.ixleria.android.player.ui.listener;

/**
 * Asking the teacher about the video; the type picks the icon (2: continue asking).
 */
public interface AskListener {
    void onAskToTeacher();

    int onGetAskTeacherType();
}
