/*
 * Shows locally stored learning records grouped by product and lets the user sync unsynced
 * progress. onCreate builds the views, attaches a VideoUploadPresenter for the sync button and
 * asks a LocalRecordPresenter to load products. Results come back through handleMessage as
 * MessageEvent2 events, which refresh the adapter, the sync button state and a prompt that a timer
 * hides. A second message code ends the sync indicators and reloads the records, so the counts are
 * recomputed. Tapping a row opens the detail screen for that product, and onDestroy detaches both
 * presenters and disposes the prompt timer.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.callback.PlayerCallback;
import com.ixleria.android.player.VideoUploadPresenter;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LearningRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseView, PlayerCallback {
    private RecordProductAdapter adapter;
    private ListView recordList;
    private LinearLayout uploadLayout;
    /**
     * Starts empty and is replaced by the loaded list in handleMessage; onItemClick indexes this
     * list, so it must be the same list the adapter shows.
     */
    private List<LearningRecordProduct> records = new ArrayList<>();
    private TextView uploadText;
    private VideoUploadPresenter uploader;
    private boolean hasUnuploaded; //是否有未同步的
    private LearningRecordPresenter presenter;
    private TextView noUploadPrompt;
    /**
     * Holds only the most recent prompt timer; each hidePromptAfter call overwrites it.
     */
    private Disposable subscription;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        uploader = new VideoUploadPresenter();
        // The uploader reports back to this activity as its view, so it is attached before any
        // click can start an upload.
        uploader.attachView(this);

        loadRecords();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_learning_record;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.local_learning_record));

        progressBar = (ProgressBar) findViewById(R.id.process_bar);

        recordList = (ListView) findViewById(R.id.listView);
        recordList.setOnItemClickListener(this);
        // The adapter starts on the empty records list; real rows arrive later through
        // setProducts.
        adapter = new RecordProductAdapter(this, records);
        recordList.setAdapter(adapter);
        uploadText = (TextView) this.findViewById(R.id.txt_upload);
        uploadLayout = (LinearLayout) this.findViewById(R.id.layout_upload);
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a network only a toast is shown, and the sync text and progress bar are
                // left untouched.
                if (!NetworkUtils.isNetworkAvailable()) {
                    IxleriaApp.toast(R.string.no_network);
                } else {
                    showLoading();
                    // If starting the upload throws, only the loading indicator is hidden; the
                    // sync text and progress bar keep the state set just above.
                    try {
                        uploadText.setText("正在同步");
                        progressBar.setVisibility(View.VISIBLE);
                        uploader.uploadVideoProcess();
                    }catch (Exception e){
                        hideLoading();
                    }

                }
            }
        });


        TextView prompt = (TextView) this.findViewById(R.id.txt_prompt);
        // The description resource holds HTML markup, rendered as styled text by Html.fromHtml.
        prompt.setText(Html.fromHtml(getContext().getString(R.string.local_learning_record_desc)));

        noUploadPrompt = (TextView) this.findViewById(R.id.txt_no_upload_prompt);
    }


    /**
     * The presenter is created and attached only on the first call, so the reload after a sync
     * reuses it; results arrive asynchronously in handleMessage.
     */
    private void loadRecords() {
        if (presenter == null) {
            presenter = new LocalRecordPresenter();
            presenter.attachView(this);
        }

        presenter.loadProducts();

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
            // local records loaded
            case 10021:
                // data is the product list, flag is true when the summed unsynced count is above
                // zero, and arg carries that sum as an Integer, as set by the presenter.
                records = (List<LearningRecordProduct>) event.data;
                hasUnuploaded = event.flag;
                adapter.setProducts(records);

                uploadLayout.setBackgroundResource(R.drawable.gradual_btn);
                // Total unsynced items across all products, for example products with 2, 0 and 3
                // unsynced give 5.
                int unUpload = (Integer) event.arg;

                // With nothing to sync the button is disabled and dimmed to 0.6 alpha; otherwise
                // the count prompt is shown and the button is enabled at full alpha.
                if (!hasUnuploaded) {
                    uploadLayout.setEnabled(false);
                    uploadText.setText("已经是最新记录");
                    uploadLayout.setAlpha((float) 0.6);
                } else {
                    noUploadPrompt.setVisibility(View.VISIBLE);
                    noUploadPrompt.setText(Html.fromHtml("您有&nbsp;<font color='#FF7C00'>" + unUpload + "&nbsp;</font>条记录可同步"));
                    uploadLayout.setEnabled(true);
                    uploadLayout.setAlpha((float) 1);

                    // The count prompt stays visible for 3 seconds.
                    hidePromptAfter(3);
                }

                // This handler only shows the empty view and never hides it again.
                if (records.size() == 0) {
                    this.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                break;
            // upload finished
            case 10022:
                // The sync indicators are cleared first, then the records are reloaded so the
                // per-product counts and the button state reflect the upload.
                hideLoading();
                toast("同步完成");
                progressBar.setVisibility(View.GONE);

                //重新加载本地数据
                loadRecords();
                break;
        }

    }

    @Override
    public void getSiteSuccess(SiteList list) {

    }

    @Override
    public void getSiteError() {

    }

    @Override
    public void uploadVideoProcessSuccess() {

    }

    @Override
    public void removeErrorVideoSucces() {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions outside records are ignored. The product goes in under "recordProduct", the
        // key the detail activity reads.
        if (position >= 0 && position < records.size()) {
            LearningRecordProduct product = records.get(position);

            Bundle params = new Bundle();
            params.putSerializable("recordProduct", product);
            getCommonPperation().openActivity(LearningRecordDetailActivity.class, params);
        }
    }

    /**
     * Emits once after the given number of seconds and hides the prompt on the main thread;
     * disposing the subscription cancels a pending hide.
     */
    private void hidePromptAfter(int seconds) {
        subscription = Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        noUploadPrompt.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The uploader is detached and cleared, the presenter is only detached, and disposing the
        // timer stops it from touching views after destruction.
        super.onDestroy();
        if (uploader != null) {
            uploader.detachView();
            uploader = null;
        }

        if (presenter != null) {
            presenter.detachView();
        }

        if (subscription != null) {
            subscription.dispose();
        }
    }
}
