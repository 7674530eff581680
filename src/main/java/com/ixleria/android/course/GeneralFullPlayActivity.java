package com.ixleria.android.course;

import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.oldclass.R;

/**
 * The full-screen player of a general course's video node: takes the play list handed over in
 * BaseApplication.playLists and shows the chosen node (extra node_select_id) as what plays.
 */
public class GeneralFullPlayActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_full_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long nodeId = getIntent().getLongExtra("node_select_id", 0);
        if (BaseApplication.playLists != null) {
            for (Object item : BaseApplication.playLists) {
                GeneralNode node = (GeneralNode) item;
                if (node.getNodeId() == nodeId) {
                    getCommonPperation().setTitle(node.getName());
                    ((TextView) findViewById(R.id.txt_name)).setText(node.getName());
                }
            }
        }
    }
}
