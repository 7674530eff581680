package com.ixleria.android.im.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * An avatar. No avatar pictures are served here, so people and teams get their default pictures.
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        setImageResource(R.drawable.nim_avatar_default);
    }

    public void loadTeamIconByTeam(Team team) {
        setImageResource(R.drawable.nim_avatar_group);
    }
}
