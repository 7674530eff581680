package com.dramevel.koo_common;

import com.ixleria.android.oldclass.R;

/**
 * The player library's resource ids, gathered by kind.
 */
public class ResourceIds {

    public static class LayoutIds {
        public static final int choose_dialog = R.layout.choose_dialog;
        public static final int view_dialog = R.layout.view_dialog;
    }

    public static class ViewIds {
        public static final int title_tv = R.id.title_tv;
        public static final int message_tv = R.id.message_tv;
        public static final int negative_tv = R.id.negative_tv;
        public static final int position_tv = R.id.position_tv;
        public static final int image_dialog = R.id.image_dialog;
        public static final int tv_value = R.id.tv_value;
    }

    public static class DrawableIds {
        public static final int player_skin_brightness_29_n = R.drawable.player_skin_brightness_29_n;
        public static final int player_skin_voice_29_n = R.drawable.player_skin_voice_29_n;
        public static final int player_skin_voice_29_d = R.drawable.player_skin_voice_29_d;
    }

    public static class StyleIds {
        public static final int MyMessageDialog = R.style.MyMessageDialog;
        public static final int MyDialog = R.style.MyDialog;
    }
}
