/*
 * Backs a course's node-tree screen and leaves node details to subclasses: node ids, types,
 * clicks, playback and the way a download state is written onto a node. onActivityCreated reads
 * the URL templates from the arguments, attaches a CourseListPresenter, gives the list the
 * subclass's adapter and registers for download events. onDestroy removes the registration and
 * detaches the presenter. Each reported download state is matched by node id against the flattened
 * nodeList, handed to the subclass, and the whole list is then redrawn.
 */
package com.ixleria.android.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.course.adapter.AbstractTreeViewAdapter;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.List;
import java.util.Map;

/**
 * The base of a course's node-tree screen: the tree list, its presenters, the last-learned node,
 * the web page a node opens, and the download states the download library reports.
 */
public abstract class CourseNodeBaseFragment<C, N> extends BaseFragment implements BaseView, DownloadListener {

    /**
     * Shared with subclasses; scrolling here reads getLastNodeId() rather than this field.
     */
    protected long lastNodeId;
    protected AbstractTreeViewAdapter mAdapter;
    /**
     * The tree's top-level nodes. While this is null, download events change nothing on screen.
     */
    protected List<N> nodeList;
    /**
     * Null when the fragment has no arguments or no such entry; CourseUrlUtils then treats every
     * type as unsupported.
     */
    protected Map<String, String> leafNodeUrlDefs;
    protected VideoList videoPlayList;
    protected boolean isOptionRefresh;
    protected long optoionNodeId;
    /**
     * Created at most once, in onActivityCreated, and detached in onDestroy.
     */
    protected CourseListPresenter prsenter;
    /**
     * Left to subclasses to create, for example in their initNodePresenter.
     */
    protected NodeDownloadPresenter<N> downLoadPresenter;
    /**
     * Null until onActivityCreated runs, so scrolling checks it.
     */
    private RecyclerView recyclerView;

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast is unchecked, so the stored value must really map type text to URL templates.
        if (getArguments() != null) {
            leafNodeUrlDefs = (Map<String, String>) getArguments().getSerializable("leafNodeUrlDefs");
        }
        // A repeated onActivityCreated keeps the presenter already attached instead of attaching a
        // second one.
        if (prsenter == null) {
            prsenter = new CourseListPresenter();
            prsenter.attachView(this);
        }
        // The fragment's layout must contain R.id.recyclerView, and getView() must already be set
        // when this runs.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolling and download redraws act on mAdapter, not on this return value, so both must
        // end up as the same adapter.
        recyclerView.setAdapter(getAdapter());
        // Registered through the activity's context here and removed through the application's in
        // onDestroy.
        DownloadManager2.getInstance(getActivity()).addListener(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // From here on, download events no longer reach this fragment.
        DownloadManager2.getInstance(BaseApplication.getBaseApplication()).removeListener(this);
        if (prsenter != null) {
            prsenter.detachView();
        }
        super.onDestroy();
    }

    public abstract AbstractTreeViewAdapter getAdapter();

    protected abstract void saveWebRecord(N node);

    public abstract void doNodeClick(N node);

    public abstract void playWap(N node);

    protected abstract void playLive(N node);

    public abstract long getProductId(N node);

    protected abstract void removeVideoPrompt(N node);

    public abstract long getCourseId(N node);

    public abstract void onBtnDownLoadClick(N node, boolean openPop);

    public abstract long getNodeId(N node);

    public abstract long getLiveId(N node);

    public abstract long getLastNodeId();

    public abstract void setDownLoadState(N node, IxleriaDownLoadInfo info);

    public abstract void setDownLoadState(N node, com.download.DownloadTask2 task);

    public abstract int getType(N node);

    public abstract void refushCourseState();

    public abstract String getShareTimes();

    /** Selects the last-learned node and scrolls to its row. */
    public void scrollToLastLearningPositon(boolean select) {
        // Before the adapter exists there is nothing to select or scroll.
        if (mAdapter == null) {
            return;
        }
        // The selection is set even when the node is not in the tree: findPosition then gives -1
        // and only the scroll is skipped.
        mAdapter.setSelectedNodeId(getLastNodeId());
        int position = mAdapter.findPosition(getLastNodeId());
        if (position >= 0 && recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Opens a node's page in the app's web screen, named by class so that this screen runs where
     * that one is not built: exam pages with their title and toolbar, coach service with its title,
     * word and HTML pages with the toolbar.
     */
    protected void goWebView(String url, int nodeType) {
        // Types other than exam, coach service, word and HTML open with an empty title and none of
        // these toolbar flags.
        String title = "";
        Bundle bundle = new Bundle();
        // An exam sets all three flags and its own title; coach service sets only a title; word
        // and HTML pages set the two display flags and keep the empty title.
        if (nodeType == CourseNodeTypeEnum.EXAM.value) {
            title = "测试";
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
            bundle.putBoolean("intent_key_is_exam", true);
        } else if (nodeType == CourseNodeTypeEnum.COACH_SERVICE.value) {
            title = "辅导服务";
        } else if (nodeType == CourseNodeTypeEnum.WORD_WRAP.value || nodeType == CourseNodeTypeEnum.HTML_PAGE.value) {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Whether a download may start here: a network, room in storage and a writable download path. */
    protected boolean isAllowDownLoad() {
        // Checks run in order, and only the first failure is toasted: with no network and a full
        // disk, the user sees just the network message.
        if (!NetworkUtils.isNetworkAvailable()) {
            toast(getString(R.string.net_error));
        } else if (!FileUtils.hasEnoughStorage()) {
            toast(getString(R.string.no_cache_space));
        } else if (!FileUtils.isDirectoryWritable(UserUtils.getDownloadPath())) {
            toast(getString(R.string.sdcard_invalid));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
    }

    private void onState(IxleriaDownLoadInfo info) {
        // Events that arrive before the tree or the adapter is set are dropped. The next state
        // event for that node brings it up to date.
        if (nodeList == null || mAdapter == null) {
            return;
        }
        // Every node with the event's id is updated, not just the first one, and then the list is
        // redrawn once.
        for (N node : CourseListPresenter.<N>flatten(nodeList)) {
            if (getNodeId(node) == info.getNodeId()) {
                setDownLoadState(node, info);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
        onState(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        onState(info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
        onState(info);
    }

    /**
     * Speed reports leave the rows as they are; only state changes redraw them.
     */
    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        onState(info);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        onState(info);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException exception) {
        onState(info);
    }
}
