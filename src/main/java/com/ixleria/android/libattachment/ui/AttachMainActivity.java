/*
 * Turns a product's attachment list into download entries and lets the user fetch or open each
 * one. onCreate builds the list, registers with the shared DownloadManager2, attaches the
 * presenter and then calls load. An event whose what is 10040 carries the AttachmentResponse, and
 * handleMessage rebuilds the entries from it. Download callbacks then open a finished file or
 * toast an error. Subclasses replace only load to ask for a different kind of list, and onDestroy
 * undoes both registrations.
 */
package com.ixleria.android.libattachment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.event.MessageListener;
import com.ixleria.android.im.uikit.common.util.media.ImageUtil;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A product's study materials (extras product_id, orderNo, user_product_id), loaded from the server
 * through {@link AttachmentPresenter} and listed by {@link AttachmentDownloadAdapter}. A tap
 * downloads the material, then opens it in {@link PreviewImageActivity} (pictures) or
 * {@link PreviewAttachActivity}; a downloaded one opens at once.
 */
public class AttachMainActivity extends BaseActivity implements MessageListener, DownloadListener {

    /**
     * This is the list object handed to the adapter. handleMessage refills it in place, rather
     * than replacing it, and then notifies; the download callbacks also test membership against
     * it.
     */
    private final List<IxleriaDownLoadInfo> downloads = new ArrayList<>();
    private AttachmentDownloadAdapter adapter;
    /**
     * Protected so that a subclass's load can call it; it is set in onCreate before load runs.
     */
    protected AttachmentPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_attach_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so that load can read extras without a null test; any
        // missing key then reads as 0.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(getString(R.string.attach_main_title));
        adapter = new AttachmentDownloadAdapter(downloads);
        adapter.setItemClickListener(new AttachmentDownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IxleriaDownLoadInfo info, int index) {
                // A finished download opens at once. Any other state is handed to the download
                // manager, and onDownloadCompleted opens the file later.
                if (info.getState() == DownLoadTaskState.COMPLETE.value) {
                    preview(info);
                } else {
                    DownloadManager2.getInstance(AttachMainActivity.this).startDownload(info);
                }
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_attach);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Paired with removeListener in onDestroy, so callbacks reach this activity only while it
        // exists.
        DownloadManager2.getInstance(this).addListener(this);
        presenter = new AttachmentPresenter();
        // attachView comes before load, which calls the presenter straight away; detachView in
        // onDestroy undoes it.
        presenter.attachView(this);
        load(extras);
    }

    protected void load(Bundle extras) {
        // Reads product_id and productLine as longs; through the empty-Bundle fallback, absent
        // extras become 0.
        presenter.loadAttachments(extras.getLong("product_id"), UserUtils.getUserId(), extras.getLong("productLine"),
                new HashMap<String, String>(), true);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Only events whose what is 10040 are handled, and their obj must be an
        // AttachmentResponse, as the cast assumes.
        if (event.what == 10040) {
            AttachmentResponse response = (AttachmentResponse) event.obj;
            // Cleared first so that a repeated answer replaces the entries instead of adding to
            // them. With no obj or no resources, the list ends up empty.
            downloads.clear();
            if (response.getObj() != null && response.getObj().getResources() != null) {
                for (AttachmentResponse.ObjBean.ResourcesBean resource : response.getObj().getResources()) {
                    // a material is a download of its own, keyed by its id; one downloaded before is shown as it stands
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(UserUtils.getUserId(), getIntent().getLongExtra("user_product_id", 0));
                    info.setNodeId(resource.getId());
                    info.setProductType(IxleriaDownLoadProductType.ZILIAO);
                    info.resourceId = resource.getId();
                    info.setName(resource.getName());
                    info.fileSize = resource.getFileSize();
                    // For example, resource id 42 gives the API host followed by
                    // ixleria/attachment/file/42. No slash is added here, so the host value is
                    // expected to end with one.
                    info.setDownloadUrl(ServerConfig.getInstance().getApiHost() + "ixleria/attachment/file/" + resource.getId());
                    info.setDownloadRootDir(UserUtils.getDownloadPath());
                    // When the manager already holds a matching download, that object is listed
                    // instead of the new one, so its saved state and file path are what a tap
                    // sees.
                    IxleriaDownLoadInfo known = DownloadManager2.getInstance(this).find(info);
                    downloads.add(known == null ? info : known);
                }
            }
            // One full refresh after the loop, whether or not any entry was added.
            adapter.notifyDataSetChanged();
        }
    }

    private void preview(IxleriaDownLoadInfo info) {
        // Picks the viewer from the file name alone. Both viewers read title and path, and only
        // PreviewAttachActivity shows fileSize.
        Intent intent = new Intent(this, ImageUtil.isPictureFile(info.getName()) ? PreviewImageActivity.class : PreviewAttachActivity.class);
        intent.putExtra("title", info.getName());
        intent.putExtra("fileSize", FileUtils.formatSize(info.getFileSize()));
        // Both callers reach this only for completed downloads, so the path points at a file
        // already on disk.
        intent.putExtra("path", info.getFilePath());
        startActivity(intent);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        // contains uses equals, so which downloads count as this screen's depends on how
        // IxleriaDownLoadInfo defines equality; any others are ignored.
        if (downloads.contains(info)) {
            preview(info);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException exception) {
        // Same filter as on completion; only this screen's entries raise a toast.
        if (downloads.contains(info)) {
            toast(exception.getErrorMessage());
        }
    }

    /**
     * Waiting, start, progress, speed and pause need no action here; only completion and error do
     * anything.
     */
    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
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
        // Undoes the two registrations from onCreate before the base class tears the activity
        // down.
        DownloadManager2.getInstance(this).removeListener(this);
        presenter.detachView();
        super.onDestroy();
    }
}
