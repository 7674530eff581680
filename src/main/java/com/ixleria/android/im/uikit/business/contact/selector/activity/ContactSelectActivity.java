/*
 * Selector screen built in code. onCreate reads the Option from the intent extra and, for
 * TEAM_MEMBER, fills a list with that team's members; any other type leaves the list empty. Taps
 * change a selection set. The activity keeps its own set of selected positions and mirrors each
 * change into the adapter's set through toggle, so the two must always change together. onCreate
 * needs an Option in the intent, since its fields are read without a null check.
 */
package com.ixleria.android.im.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixleria.android.im.uikit.business.contact.core.item.ContactItem;
import com.ixleria.android.im.uikit.business.contact.core.model.TeamMemberContact;
import com.ixleria.android.im.uikit.business.contact.selector.adapter.ContactSelectAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists contacts to pick from; for {@link ContactSelectType#TEAM_MEMBER}, the members of
 * {@link Option#teamId}, teachers marked. A tap selects a row (and closes the screen when
 * {@link Option#itemOnclickIsFinish}).
 */
public class ContactSelectActivity extends Activity {

    public static final String EXTRA_DATA = "EXTRA_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER, TEAM
    }

    /** What to list and how to pick. */
    public static class Option implements Serializable {
        public String title;
        public ContactSelectType type = ContactSelectType.BUDDY;
        public boolean multi = true;
        public String teamId;
        public boolean searchVisible = true;
        public boolean itemOnclickIsFinish;
        /**
         * Cap on the number of selected rows; the default is effectively no limit.
         */
        public int maxSelectNum = Integer.MAX_VALUE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Option option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        setTitle(option.title);
        List<ContactItem> items = new ArrayList<>();
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            // The blocking member query runs here in onCreate, on the main thread.
            for (TeamMember member : NIMClient.getService(TeamService.class).queryMemberListBlock(option.teamId)) {
                items.add(new ContactItem(new TeamMemberContact(member)));
            }
        }
        final ContactSelectAdapter adapter = new ContactSelectAdapter(items);
        final Set<Integer> selected = new HashSet<>();
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an already selected row unselects it in both sets.
                if (selected.remove(position)) {
                    adapter.toggle(position);
                } else {
                    // Single mode clears earlier picks first. For example, with row 2 selected, a
                    // tap on row 5 unselects 2 and then selects 5.
                    if (!option.multi) {
                        for (Integer prev : selected) {
                            adapter.toggle(prev);
                        }
                        selected.clear();
                    }
                    // At the cap the tap is ignored and the screen stays open, because return
                    // skips the finish step. For example, with maxSelectNum 2 and rows 0 and 1
                    // selected, a tap on row 3 has no effect.
                    if (selected.size() >= option.maxSelectNum) {
                        return;
                    }
                    selected.add(position);
                    adapter.toggle(position);
                }
                // Finishing follows either a select or an unselect.
                if (option.itemOnclickIsFinish) {
                    finish();
                }
            }
        });
        setContentView(list);
    }
}
