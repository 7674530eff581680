/*
 * Gives a subclass one product's downloaded-course list as a selectable tree by way of the
 * abstract node methods. onCreate reads the product and course ids from the intent extras. It then
 * wires the RecyclerView to the subclass's adapter and registers this activity as the adapter's
 * TreeHelper, so the adapter asks back here for parent links and cascading selection.
 * handleMessage replaces dataList with the presenter's result and hands it to the adapter, which
 * rebuilds its tree. The options menu turns edit mode on and off. onDestroy detaches the presenter
 * if one was set.
 */
package com.ixleria.android.downloaded;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.downloaded.adapter.tree.DownloadedCourseBaseAdapter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A product's downloaded courses as a tree (layout activity_downloaded_course): shows the
 * presenter's list (event 10009), an empty view, and an edit mode with select-all and delete.
 * Subclasses set the adapter before {@code super.onCreate} and the presenter after it.
 */
public abstract class DownloadedCourseBaseActivity<T> extends BaseActivity implements BaseView,
        DownloadedCourseBaseAdapter.OnTreeNodeClickListener, DownloadedCourseBaseAdapter.TreeHelper {

    protected DownloadedCourseBaseAdapter adapter;
    /**
     * One list instance for the whole screen: it is cleared and refilled rather than replaced, and
     * the same object is handed to the adapter.
     */
    protected List<T> dataList = new ArrayList<>();
    protected DownloadedCourseBasePresenter presenter;
    protected long userProductId;
    protected long productId;
    protected long courseId;
    protected String productName;
    protected boolean isXuanXiuKe;
    protected CheckBox checkAll;
    protected View layoutBottom;
    protected View layoutCheckAll;
    protected MenuItem menuEdit;
    protected MenuItem menuCancel;
    protected Set<Long> deletedIds = new HashSet<>();
    protected RecyclerView recyclerView;
    private View emptyView;

    public abstract void setNodeSelect(T node, boolean isSelected);

    public abstract boolean isNodeSelect(T node);

    public abstract T getNodeParent(T node);

    public abstract long getNodeId(T node);

    public abstract List<T> getNodeJuniors(T node);

    public abstract List<T> getNodeElders(T node);

    public abstract List<T> getNodeChildren(T node);

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_downloaded_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, the Bundle getters return their defaults: 0 for the ids, false for
        // isXuanXiuKe and null for productName.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        userProductId = extras.getLong("user_product_id");
        productId = extras.getLong("product_id");
        courseId = extras.getLong("course_id");
        productName = extras.getString("product_name");
        isXuanXiuKe = extras.getBoolean("isXuanXiuKe");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must already exist here or this line throws a NullPointerException. The
        // helper must be set before the first setData, or every item becomes a root.
        adapter.setTreeHelper(this);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        layoutBottom = findViewById(R.id.bottom_layout);
        layoutCheckAll = findViewById(R.id.checkAll_LL);
        checkAll.setOnClickListener(this);
        findViewById(R.id.txt).setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
        findViewById(R.id.layout_download_more).setOnClickListener(this);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        if (event.code == 10009) {
            dataList.clear();
            // The cast is unchecked, so event.data must really hold items of type T; a wrong
            // element type surfaces only when a node method uses it.
            dataList.addAll((List<T>) event.data);
            // setData rebuilds the tree from fresh nodes on every message, so the rows open before
            // are shown by the new nodes' own state.
            adapter.setData(dataList);
            if (dataList.isEmpty()) {
                showEmptyView();
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /** Leaves edit mode and clears the selection. */
    protected void exitEditMode() {
        // dataList holds every item flat, not only the roots, so this loop clears the selection on
        // every row, however deep.
        for (T node : dataList) {
            setNodeSelect(node, false);
        }
        checkAll.setChecked(false);
        // A full refresh is needed because any row, visible or not, may have changed its checked
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object getParentOf(Object data) {
        return getNodeParent((T) data);
    }

    @Override
    public void selectWithJuniors(Object data, boolean isSelected) {
        // The node itself is set first, then each junior that the subclass's getNodeJuniors
        // returns. How deep the cascade goes depends entirely on that method.
        setNodeSelect((T) data, isSelected);
        for (T junior : getNodeJuniors((T) data)) {
            setNodeSelect(junior, isSelected);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        menuEdit = menu.findItem(R.id.item_del);
        menuCancel = menu.findItem(R.id.item_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // edit is true only for item_del. For example, tapping item_del hides that item, shows
        // item_cancel and both bottom bars, and turns on checkboxes; item_cancel reverses all of
        // it and clears the selection.
        boolean edit = item.getItemId() == R.id.item_del;
        if (edit || item.getItemId() == R.id.item_cancel) {
            // The menu items are set in onCreateOptionsMenu, which has run by the time any item
            // can be selected.
            menuEdit.setVisible(!edit);
            menuCancel.setVisible(edit);
            layoutBottom.setVisibility(edit ? View.VISIBLE : View.GONE);
            layoutCheckAll.setVisibility(edit ? View.VISIBLE : View.GONE);
            adapter.setEditMode(edit);
            if (!edit) {
                exitEditMode();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when a subclass never assigned one, hence the check.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
