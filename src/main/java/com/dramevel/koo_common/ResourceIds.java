/*
 * Copies the generated R ids of koo_main into constants grouped by resource kind, so that
 * koo_common code refers to ResourceIds and not to that R class. Each field is a plain final int
 * that holds whatever the matching R field holds when this class loads.
 */
package com.dramevel.koo_common;

import com.dramevel.koo_main.R;

/**
 * Resource ids of the koo_common widgets, by kind (the widgets of this package look their layouts,
 * views, drawables and styles up here).
 */
public final class ResourceIds {
    /**
     * Layouts the dialogs inflate; MessageDialog sets message_dialog as its content view.
     */
    public static final class LayoutIds {
        public static final int floatingview = R.layout.floatingview;
        public static final int setting_dialog = R.layout.setting_dialog;
        public static final int view_dialog = R.layout.view_dialog;
        public static final int choose_dialog = R.layout.choose_dialog;
        public static final int message_dialog = R.layout.message_dialog;
    }

    /**
     * View ids looked up with findViewById inside those layouts; MessageDialog reads the four msg_
     * ids from message_dialog.
     */
    public static final class ViewIds {
        public static final int studentName = R.id.studentName;
        public static final int studentId = R.id.studentId;
        public static final int choose_isshow = R.id.choose_isshow;
        public static final int tv_choose_isshow = R.id.tv_choose_isshow;
        public static final int whiteline = R.id.whiteline;
        public static final int rootView = R.id.rootView;
        public static final int btn_isbackground = R.id.btn_isbackground;
        public static final int image_dialog = R.id.image_dialog;
        public static final int tv_value = R.id.tv_value;
        public static final int title_tv = R.id.title_tv;
        public static final int message_tv = R.id.message_tv;
        public static final int negative_tv = R.id.negative_tv;
        public static final int position_tv = R.id.position_tv;
        public static final int msg_title_tv = R.id.msg_title_tv;
        public static final int msg_content_tv = R.id.msg_content_tv;
        public static final int msg_left_tv = R.id.msg_left_tv;
        public static final int msg_right_tv = R.id.msg_right_tv;
    }

    /**
     * Icon drawables, named as they are in the resources.
     */
    public static final class DrawableIds {
        public static final int player_skin_brightness_29_n = R.drawable.player_skin_brightness_29_n;
        public static final int player_skin_voice_29_n = R.drawable.player_skin_voice_29_n;
        public static final int player_skin_voice_29_d = R.drawable.player_skin_voice_29_d;
        public static final int player_skin_setting_black_22_n = R.drawable.player_skin_setting_black_22_n;
        public static final int player_skin_setting_white_22_n = R.drawable.player_skin_setting_white_22_n;
    }

    /**
     * Dialog themes passed to Dialog constructors; MessageDialog passes MyMessageDialog.
     */
    public static final class StyleIds {
        public static final int MyDialog = R.style.MyDialog;
        public static final int MyMessageDialog = R.style.MyMessageDialog;
        public static final int MySettingDialog = R.style.MySettingDialog;
    }
}
