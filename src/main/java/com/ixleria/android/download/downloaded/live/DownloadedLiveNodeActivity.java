/*
 * Lists the user's downloaded live lessons, lets several be selected and deleted at once, and
 * opens a lesson through LiveUtils when its stored task reports state 5. A presenter loads the
 * list and answers through handleMessage with event type 10050; the rows are copied into liveList,
 * which the adapter shares by reference along with selectedKeys. The delete and cancel menu items
 * move the screen into and out of selection mode. The delete button turns the selected keys into
 * DownloadTask2 objects, has DownloadManager2 delete them after a confirmation dialog, then sends
 * this activity a 10008 event that removes those rows from the list.
 */
package com.ixleria.android.download.downloaded.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.download.downloaded.live.calendar.DownloadedLiveCalendarPresenter;
import com.ixleria.android.download.downloaded.live.calendar.DownloadedLiveBasePresenter;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.divider.DividerDecoration;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *
 * 已下载的直播课程节点列表
 */
public class DownloadedLiveNodeActivity extends BaseActivity implements DownloadedLiveAdapter.LiveItemListener, BaseView {

    protected RelativeLayout downloadMoreLayout;
    protected RelativeLayout bottomLayout;
    protected CheckBox checkAllBox;
    private LinearLayout checkAllLayout;
    private ImageView downloadStateImage;
    private TextView downloadStateText;
    /**
     * 删除
     */
    protected MenuItem deleteMenuItem;
    /**
     * 取消
     */
    protected MenuItem cancelMenuItem;
    protected EmptyView emptyView;
    private RecyclerView recyclerView;
    private Button deleteButton;
    private DownloadedLiveAdapter adapter;
    private DownloadedLiveBasePresenter presenter;
    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<LiveCalendarResponse.ObjBean> liveList = new ArrayList<LiveCalendarResponse.ObjBean>();
    private boolean suppressSelect = false;
    /**
     * Fetched on first use by queryTaskStatus; the delete path calls DownloadManager2.getInstance
     * directly instead.
     */
    private DownloadManager2 downloadManager;
    /**
     * Keys of the selected lessons: the lesson id, "_" and the live group id as text.
     * For example, id 12 and group 345 give "12_345". Every place that builds a key must use
     * exactly this form. The adapter reads this same set.
     */
    private Set<String> selectedKeys = new HashSet<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and the adapter are set up before loading, so a result that reaches handleMessage
        // finds emptyView and the adapter ready.
        initViews();

        // An existing presenter is kept; a new one is attached to this view before loadData so its
        // results have a view to reach.
        if (presenter == null){
            presenter = new DownloadedLiveCalendarPresenter();
            presenter.attachView(this);
        }

        presenter.loadData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_downloaded_course;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {

        // event.data is cast according to the type: a list of lessons for 10050 and a Boolean for
        // 10008.
        switch (event.type) {
            case 10050:

                List<LiveCalendarResponse.ObjBean> items = (List<LiveCalendarResponse.ObjBean>) event.data;
                // The shared list is cleared whatever the payload, so a null or empty result
                // leaves no old rows in it.
                liveList.clear();
                if (items == null || items.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    liveList.addAll(items);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 10008: {
                hideLoading();
                // Unboxing the payload means a null value here would throw.
                boolean isOk = (boolean) event.data;
                if (!isOk){
                    getCommonPperation().showToast(getString(R.string.del_fail));
                }else{
                    getCommonPperation().showToast(getString(R.string.del_success));
                    // An explicit Iterator is used so rows can be removed during the walk;
                    // removing through liveList inside a for-each loop would throw
                    // ConcurrentModificationException.
                    for (Iterator<LiveCalendarResponse.ObjBean> i = liveList.iterator(); i.hasNext(); ) {
                        LiveCalendarResponse.ObjBean item = i.next();
                        String key = "" + item.getId() + "_" + item.getLiveGroupId();
                        if (selectedKeys.contains(key)){
                            i.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // When no rows remain, selection mode is closed and the empty view shown; this
                    // touches both menu items, so onCreateOptionsMenu must already have run.
                    if (liveList.size() == 0) {
                        bottomLayout.setVisibility(View.GONE);
                        cancelMenuItem.setVisible(false);
                        deleteMenuItem.setVisible(true);
                        adapter.setSelectionMode(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        // Both items are kept so the selection-mode code can swap which one is visible.
        deleteMenuItem = menu.findItem(R.id.item_del);
        cancelMenuItem = menu.findItem(R.id.item_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Cancel and delete mirror each other: each hides its own item, shows the other, and
        // switches the bottom bar, the select-all row and the download-more control between their
        // two states.
        if (item.getItemId() == R.id.item_cancel) {
            adapter.setSelectionMode(false);
            cancelMenuItem.setVisible(false);
            deleteMenuItem.setVisible(true);
            bottomLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            downloadMoreLayout.setClickable(true);
            downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
            downloadStateText.setTextColor(getResources().getColor(R.color.green1));
        } else if (item.getItemId() == R.id.item_del) {
            adapter.setSelectionMode(true);
            cancelMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            bottomLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            // Download-more cannot be clicked while selecting, and its icon and text are switched
            // to the greyed look.
            downloadMoreLayout.setClickable(false);
            downloadStateText.setTextColor(getResources().getColor(R.color.gray3));
            downloadStateImage.setImageResource(R.drawable.icon_download_more_null);
        }
        // One notify after either branch makes every visible row show or hide its checkbox.
        adapter.notifyDataSetChanged();
        boolean handled = super.onOptionsItemSelected(item);
        // The result is boxed for the instrumentation callback and then returned unchanged.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Detached here because the presenter was attached in onCreate.
            presenter.detachView();
        }
    }

    private void initViews() {
        getCommonPperation().setTitle("我的直播");

        emptyView = (EmptyView) findViewById(R.id.empty_view);


        downloadMoreLayout = (RelativeLayout) findViewById(R.id.layout_download_more);
        // The activity handles clicks for these views itself, and onClick dispatches on the view
        // id.
        downloadMoreLayout.setOnClickListener(this);
        downloadStateImage = (ImageView) findViewById(R.id.img_download_state);
        downloadStateText = (TextView) findViewById(R.id.txt_download_state);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        checkAllLayout = (LinearLayout) findViewById(R.id.checkAll_LL);

        checkAllBox = (CheckBox) findViewById(R.id.check_all);
        checkAllBox.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(this);

        // The switch in onClick has no case for this view, so its clicks reach only super.onClick.
        findViewById(R.id.txt).setOnClickListener(this);

        // liveList and selectedKeys go in by reference, so later changes here show in the adapter
        // after a notify.
        adapter = new DownloadedLiveAdapter(this, liveList, selectedKeys);
        adapter.setItemListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter also serves as the divider visibility provider, and it never hides a
        // divider.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this).colorResId(R.color.gray2).size(0).visibilityProvider(adapter).showLastDivider().build());
        // Item animations are off, so each full notifyDataSetChanged redraws rows without
        // animating them.
        recyclerView.setItemAnimator(null);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_all:
                // The select-all box has already toggled when this runs, so its checked state is
                // the new one; keys are added or removed only for items in liveList.
                for (LiveCalendarResponse.ObjBean item : liveList) {
                    if (checkAllBox.isChecked()) {
                        selectedKeys.add("" + item.getId() + "_" + item.getLiveGroupId());;
                    } else {
                        selectedKeys.remove("" + item.getId() + "_" + item.getLiveGroupId());;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnDel: {
                // An empty selection stops here with a toast, and no dialog is shown.
                if (selectedKeys.size() == 0) {
                    toast("请选择要删除的课件");
                    return;
                }
                // The tasks are built before the dialog opens, so what gets deleted is the
                // selection at the moment the button was pressed.
                final List<DownloadTask2> selectedList = new ArrayList<>();
                for (LiveCalendarResponse.ObjBean item : liveList) {
                    if (selectedKeys.contains(""+item.getId()+"_"+item.getLiveGroupId())) {
                        selectedList.add(adapter.toDownloadTask(item));
                    }
                }
                new NormalDialog.Builder()
                        .setMessage("确认要删除所选文件？")
                        .setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                showLoading();
                                // When no listed item matched a selected key, nothing is deleted
                                // and no event is sent.
                                if (selectedList.size() > 0){
                                    DownloadManager2.getInstance(getContext()).deleteTasks(selectedList);
                                    // The deleted rows leave the list through the 10008 case.
                                    MessageEvent2 deleted = MessageEvent2.obtain(DownloadedLiveNodeActivity.this);
                                    // The event always carries true, so the 10008 case takes its
                                    // success path whenever this branch runs.
                                    deleted.type = 10008;
                                    deleted.data = true;
                                    deleted.send();
                                }
                                hideLoading();
                                // Selection mode is left whether or not anything was deleted.
                                resetSelectionMode();
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // The negative button does nothing beyond the instrumentation
                                // call.
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(getContext())
                        .show();
            }
            break;
            default:break;
        }
    }

    @Override
    public void onItemCheckChanged(boolean checked, LiveCalendarResponse.ObjBean item) {
        // The adapter read this value after the click toggled the box, so it is the new state.
        if (checked) {
            selectedKeys.add(""+item.getId()+"_"+item.getLiveGroupId());
        } else {
            selectedKeys.remove(""+item.getId()+"_"+item.getLiveGroupId());
        }
        // The bottom bar is shown on any check change, including when the last box is cleared.
        bottomLayout.setVisibility(View.VISIBLE);
        // Keeps the select-all box in step with the per-row selection.
        syncCheckAllState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(LiveCalendarResponse.ObjBean item, DownloadTask2 task) {
        if (item == null) return;

        // Taps in selection mode are ignored here; only the checkbox changes the selection.
        if (!adapter.isSelectionMode()) {
            suppressSelect = false;

            // The task from the adapter only serves as the query; the copy the manager returns
            // carries the current download state.
            DownloadTask2 task2 = queryTaskStatus(task);
            // 仅在任务状态为 5 时打开
            if (task2!= null && task2.getDownloadState() == 5){
                LiveUtils.playDownloadedLive(this,
                        toStudyRecord(item), task2, 0);
            }
        }
    }

    /**
     * Restores the same state as the cancel menu branch and notifies the adapter so the checkboxes
     * disappear.
     */
    private void resetSelectionMode() {
        bottomLayout.setVisibility(View.GONE);
        checkAllLayout.setVisibility(View.GONE);
        cancelMenuItem.setVisible(false);
        deleteMenuItem.setVisible(true);
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        downloadMoreLayout.setClickable(true);
        downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
    }

    private void syncCheckAllState() {
        // The flag starts true and only a missing key clears it, so an empty list leaves
        // select-all checked.
        boolean allSelected = true;
        for (LiveCalendarResponse.ObjBean topic : liveList) {
            if (!selectedKeys.contains(""+topic.getId()+"_"+topic.getLiveGroupId())) {
                allSelected = false;
                break;
            }
        }
        checkAllBox.setChecked(allSelected);
    }

    /**
     * 包装成{@link StudyRecord_Live}
     *
     * @param item 原数据
     * @return 学习记录
     */
    public StudyRecord_Live toStudyRecord(LiveCalendarResponse.ObjBean item) {
        // productName is set to an empty string on both paths; the full path copies the lesson's
        // ids, name, order number and times into the record.
        StudyRecord_Live record = new StudyRecord_Live();

        if (item == null) {
            record.setUserId(UserUtils.getUserId());
            record.setUserProductId(item.getUserProductId());
            record.productName="";
        } else {
            record.setUserId(UserUtils.getUserId());
            record.setUserProductId(item.getUserProductId());
            record.videoName = item.getName();
            record.orderNo = item.getOrderNo();
            record.productName="";
            record.productLine = item.getProductLine();
            record.seasonId = item.getSeasonId();
            record.productId = item.getProductId();
            record.liveGroupId = item.getLiveGroupId();
            record.setLiveId(item.getId());
            record.endTime = item.getEndTime();
            record.startTime = item.getStartTime();
        }

        return record;
    }

    public DownloadTask2 queryTaskStatus(DownloadTask2 task) {
        // The manager is fetched once and reused for later queries.
        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance(this);
        }

        return downloadManager.queryTask(task);
    }
}
