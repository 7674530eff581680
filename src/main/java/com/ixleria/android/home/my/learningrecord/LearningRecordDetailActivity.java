/*
 * Lists the per-video learning records of one product, passed in by the record list screen, with
 * one tab for all videos and one for videos not yet synced. onCreate reads the product, sets up
 * the title, tabs and list, then asks a LocalRecordPresenter for that product's videos.
 * handleMessage stores both lists the presenter sends, and onClick switches which list the adapter
 * shows and whether the empty view is visible.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TabView;

import java.util.ArrayList;
import java.util.List;

public class LearningRecordDetailActivity extends BaseActivity implements View.OnClickListener, BaseView {

    private LearningRecordProduct product;
    private TabView tabAll;
    private TabView tabNotUploaded;
    private ListView listView;
    private VideoRecordAdapter adapter;
    /**
     * Both lists stay empty until the presenter's message arrives, so a tab click before then
     * shows no rows.
     */
    private List<VideoProcess> videos = new ArrayList<>();
    private List<VideoProcess> notUploadedVideos = new ArrayList<>();
    private EmptyView emptyView;
    private LearningRecordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews uses the product for the title, so it must be read before the views are set
        // up.
        product = (LearningRecordProduct) getIntent().getExtras().getSerializable("recordProduct");

        initViews();
        loadVideos();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_learning_record_detail;
    }


    private void initViews() {
        getCommonPperation().setTitle(product.productName);

        initTabs();

        emptyView = (EmptyView) this.findViewById(R.id.empty_view);

        listView = (ListView) this.findViewById(R.id.listView);
        // The adapter keeps this initial list object; its setVideos copies into it rather than
        // replacing it.
        adapter = new VideoRecordAdapter(this, videos);
        listView.setAdapter(adapter);
    }


    private void initTabs() {
        tabAll = (TabView) this.findViewById(R.id.tab1);
        tabNotUploaded = (TabView) this.findViewById(R.id.tab2);

        tabAll.setOnClickListener(this);
        tabNotUploaded.setOnClickListener(this);
    }

    private void loadVideos() {
        if (presenter == null) {
            presenter = new LocalRecordPresenter();
            presenter.attachView(this);
        }

        presenter.loadVideos(product.productId);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        int messageType = event.what;
        switch (messageType) {
            // local video records loaded
            case 10021:
                // data is the full list and arg the not-uploaded subset; the adapter is switched
                // to the full list whichever tab is currently selected.
                videos = (List<VideoProcess>) event.data;
                adapter.setVideos(videos);
                notUploadedVideos = (List<VideoProcess>) event.arg;

                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The all tab always hides the empty view, while the not-synced tab shows it only when its
        // list is empty.
        if (v.getId() == R.id.tab1) {
            tabAll.setSelect(true);
            tabNotUploaded.setSelect(false);

            adapter.setVideos(videos);

            emptyView.setVisibility(View.GONE);

        } else if (v.getId() == R.id.tab2) {
            tabAll.setSelect(false);
            tabNotUploaded.setSelect(true);

            adapter.setVideos(notUploadedVideos);

            if (notUploadedVideos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
