/*
 * Binds one contact row of a picker list with an optional checkbox: inflate() must run first,
 * because it finds the row's views and keeps the row's original background, and refresh() then
 * uses those fields for each position. In multi mode refresh() asks the adapter whether the row is
 * enabled and selected and picks the checkbox image to match. It then sets the name, loads a
 * person or team avatar by contact type, and shows a badge for team managers and owners.
 */
package com.ixleria.android.im.uikit.business.contact.selector.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.contact.core.item.ContactItem;
import com.ixleria.android.im.uikit.business.contact.core.model.ContactDataAdapter;
import com.ixleria.android.im.uikit.business.contact.core.model.IContact;
import com.ixleria.android.im.uikit.business.contact.core.model.TeamMemberContact;
import com.ixleria.android.im.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.ixleria.android.im.uikit.business.contact.selector.adapter.ContactSelectAdapter;
import com.ixleria.android.im.uikit.common.ui.imageview.HeadImageView;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

/**
 * 带选择框的选人界面的联系人ViewHolder，用于选择联系人
 */

public class ContactsSelectHolder extends AbsContactViewHolder<ContactItem> {
    private HeadImageView image;
    private TextView iconTeacher;

    private TextView nickname;
    private ImageView select;
    private Drawable defaultBackground;

    /**
     * Fixed at construction: the public no-argument constructor gives single mode, in which the
     * checkbox is hidden; multi mode comes only from the package-level constructor.
     */
    private final boolean multi; // 单选 or 多选

    public ContactsSelectHolder() {
        this(false);
    }

    ContactsSelectHolder(boolean multi) {
        this.multi = multi;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_select_item, null);
        // Kept so that refresh() can restore it on selectable rows, since disabled rows overwrite
        // the background with a transparent colour and rows are reused.
        defaultBackground = view.getBackground();
        image = view.findViewById(R.id.img_head);
        nickname = view.findViewById(R.id.tv_nickname);
        select = view.findViewById(R.id.imgSelect);
        iconTeacher = view.findViewById(R.id.icon_nim_group_teacher);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        if (multi) {
            // Enabled state comes from any adapter, but checked state can only be read from a
            // ContactSelectAdapter; with any other adapter a selectable row always shows as
            // unchecked.
            boolean isSelectable = adapter.isEnabled(position);
            boolean isChecked = false;
            if (adapter instanceof ContactSelectAdapter) {
                isChecked = ((ContactSelectAdapter) adapter).isSelected(position);
            }
            select.setVisibility(View.VISIBLE);
            if (isSelectable) {
                if (isChecked) {
                    setBackground(getView(), defaultBackground);
                    select.setBackgroundResource(R.drawable.nim_picker_image_selected);
                } else {
                    setBackground(getView(), defaultBackground);
                    select.setBackgroundResource(R.drawable.nim_picker_preview_unselected);
                }
            } else {
                select.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_grey);
                getView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            select.setVisibility(View.GONE);
        }

        final IContact c = item.getContact();
        // Cleared on every bind so that drawables set on a reused row don't carry over.
        nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        nickname.setText(c.getDisplayName());
        // 联系人类型：1 好友，2 群，3 群成员
        if (c.getContactType() == 1 || c.getContactType() == 3) {
            nickname.setText(c.getDisplayName());
            image.loadBuddyAvatar(c.getContactId());
            // The cast relies on every type 3 contact being a TeamMemberContact.
            if (c.getContactType() == 3 && isManager((TeamMemberContact) c)) {
                iconTeacher.setVisibility(View.VISIBLE);
            } else {
                iconTeacher.setVisibility(View.GONE);
            }
        } else if (c.getContactType() == 2) {
            // Type 2 ids are team ids, so the team object is looked up through the team provider
            // to draw its icon.
            image.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(c.getContactId()));
            iconTeacher.setVisibility(View.GONE);
        }

        image.setVisibility(View.VISIBLE);
    }

    private boolean isManager(TeamMemberContact contact) {
        // Both Manager and Owner count, so team owners get the same badge as managers.
        return contact.getTeamMember().getType() == TeamMemberType.Manager || contact.getTeamMember().getType() == TeamMemberType.Owner;
    }

    private void setBackground(View view, Drawable background) {
        // View.setBackground exists from API 16 (JELLY_BEAN); older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
