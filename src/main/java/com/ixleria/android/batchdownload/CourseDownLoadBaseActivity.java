/*
 * Base screen where the user picks course nodes to download: it reads the product id, the
 * isXuanXiuKe flag and the course list from the launching intent, and shows how many nodes are
 * chosen beside the free storage. On confirm it runs network, storage, size and download-policy
 * checks before handing the selection to the presenter. Subclasses fill selectedNodes, set the
 * adapter and presenter, and supply getNodeSize, whose values are summed against the free space
 * measured when the screen opened.
 */
package com.ixleria.android.batchdownload;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.batchdownload.adapter.course.CourseNodeAdapter;
import com.ixleria.android.course.CourseListView;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.divider.DividerDecoration;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseDownLoadBaseActivity<TCourse, TNode> extends BaseActivity implements CourseListView<TCourse>, BaseView {

    /**
     * Nodes the user has ticked; its size drives the count text, and an empty list blocks the
     * download.
     */
    protected List<TNode> selectedNodes = new ArrayList<>();
    protected List<TCourse> courses = new ArrayList<>();
    /**
     * Not assigned in this class; the subclass must set it before confirm is pressed, since
     * startDownload calls it without a null check.
     */
    protected CoursePresenter<TCourse, TNode> presenter;
    private String countFormat = "";
    protected LinearLayout bottomLayout;
    protected CheckBox checkAll;
    private TextView countText;
    private Button confirmButton;
    protected EmptyView emptyView;
    protected RecyclerView recyclerView;
    protected CourseNodeAdapter<TCourse> adapter;
    /**
     * Free storage read once in onCreate; both the count text and the size check use it, so it is
     * not refreshed while the screen is open.
     */
    protected long cacheSpace;
    protected long userProductId;
    protected boolean xuanXiuKe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userProductId = getIntent().getExtras().getLong("user_product_id");
        xuanXiuKe = getIntent().getExtras().getBoolean("isXuanXiuKe", false);
        // Unchecked cast of the serialized list; if the extra is absent this replaces the empty
        // list with null.
        courses = (List<TCourse>) getIntent().getExtras().
                getSerializable("courseList");
        cacheSpace = FileUtils.getAvailableStorage();
        countFormat = getString(R.string.select_count_and_space);
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_down_load;
    }

    /**
     * Call only after the adapter is set: it attaches the adapter and a zero-size divider whose
     * visibility the adapter decides, and turns off item animations.
     */
    protected void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        // 添加分割线
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this)
                .colorResId(R.color.gray3)
                .size(0)
                .visibilityProvider(adapter)
                .showLastDivider()
                .build());

        recyclerView.setItemAnimator(null);
    }

    private void initViews() {
        getCommonPperation()
                .setTitle(getString(R.string.download));

        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);

        findViewById(R.id.txt).setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);



        emptyView = (EmptyView) findViewById(R.id.empty_view);
        countText = (TextView) findViewById(R.id.txt_show);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        updateCountText();
    }

    /**
     * Fills the format's two placeholders with the selection count and the formatted free space;
     * call again after changing selectedNodes.
     */
    protected void updateCountText() {
        countText.setText(String.format(countFormat,
                selectedNodes.size(),
                FileUtils.formatSize(cacheSpace)));
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Checks run in order: empty selection, then network and storage, then total size against
        // free space, then the download policy; the first failure shows its message and stops.
        if (v.getId() == R.id.btnConfim) {
            if (selectedNodes.size() == 0) {
                getCommonPperation().showToast("至少选择一个课程下载");
            } else if (checkNetworkAndSpace()) {
                if (!NetworkUtils.hasEnoughSpace(getSelectedSize(), cacheSpace)) {
                    DialogManger.showPromptDialog(this, getString(R.string.no_cache_space_and_retry), getString(R.string.dialog_know));
                } else {
                    // Downloads at once on Wi-Fi or when mobile downloads are allowed; otherwise
                    // only the free-flow state lets it proceed, and else a Wi-Fi-only prompt is
                    // shown.
                    if (UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
                        startDownload();
                    } else {
                        if (UserUtils.isFreeFlow()) {
                            IxleriaApp.toast("当前免流量，请放心下载");
                            startDownload();
                        } else {
                            DialogManger.showPromptDialog(this,
                                    BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download),
                                    BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the selection, posts messages with what set to 1022 and 1023 on the RxBus for its
     * subscribers, and finishes the activity.
     */
    private void startDownload() {
        presenter.addToDownloadQueue(selectedNodes, xuanXiuKe);
        getCommonPperation().showToast(getString(R.string.added_download_queue));

        Message msg = Message.obtain();
        msg.what = 1022;
        RxUtils.RxBus.getInstance().post(msg);

        Message downLoadMsg = Message.obtain();
        downLoadMsg.what = 1023;
        RxUtils.RxBus.getInstance().post(downLoadMsg);
        finish();
    }

    /**根据具体类型不同，获取不同的节点大小*/
    public abstract long getNodeSize(TNode node);

    /**
     * Sums getNodeSize over the selection; nodes of 100 and 250 give 350, and an empty list gives
     * 0.
     */
    protected long getSelectedSize() {
        long selectedSize = 0;
        for (TNode selectedNode : selectedNodes) {
            selectedSize += getNodeSize(selectedNode);
        }
        return selectedSize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches and clears the presenter so it stops calling back into this destroyed view.
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Toasts only the first failing check, in the order network, storage, writable download
     * directory, and returns true only when all three pass.
     */
    protected boolean checkNetworkAndSpace() {
        boolean isReady = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!FileUtils.hasEnoughStorage()) {
            BaseApplication.toast(R.string.no_cache_space);
        } else if (!FileUtils.isDirectoryWritable(UserUtils.getDownloadPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
           isReady = true;
        }
        return isReady;
    }
}
