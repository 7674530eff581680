package com.ixleria.android.libattachment.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.event.MessageListener;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import java.util.HashMap;

/**
 * A product's study materials (extras product_id, orderNo, user_product_id), listed by name from
 * the server through {@link AttachmentPresenter}.
 */
public class AttachMainActivity extends BaseActivity implements MessageListener {

    private ArrayAdapter<String> adapter;
    protected AttachmentPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(getString(R.string.attach_main_title));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_course_entry)).setAdapter(adapter);
        presenter = new AttachmentPresenter();
        presenter.attachView(this);
        load(extras);
    }

    protected void load(Bundle extras) {
        presenter.loadAttachments(extras.getLong("product_id"), UserUtils.getUserId(), extras.getLong("productLine"),
                new HashMap<String, String>(), true);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        if (event.what == 10040) {
            AttachmentResponse response = (AttachmentResponse) event.obj;
            adapter.clear();
            if (response.getObj() != null && response.getObj().getResources() != null) {
                for (AttachmentResponse.ObjBean.ResourcesBean resource : response.getObj().getResources()) {
                    adapter.add(resource.getName());
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
