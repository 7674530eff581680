/*
 * Lists expired courses handed over in the launching intent and lets the user clear the downloaded
 * files and cache entries kept for them. After the list is shown, the setting presenter receives
 * the user id and the course list. A message with code 101 then supplies the download records and
 * cache items; they are stored in two fields and sized on an IO thread for the size label. Tapping
 * the clean button when the label shows a size other than 0B opens a confirm dialog, whose
 * positive button deletes the course folders and cache entries off the main thread and reports the
 * outcome by toast. Both Rx subscriptions are registered through addSubscrebe.
 */
package com.ixleria.android.home.course.overduecourse;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cache.CacheItem;
import com.download.DownloadManager2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.download.downloadmanager.DownloadPresenter;
import com.ixleria.android.download.downloadmanager.DownloadPresenterImpl;
import com.ixleria.android.home.my.setting.DownloadManagePresenter;
import com.ixleria.android.home.my.setting.SettingPresenter;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.CacheUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.model.DownloadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OverdueCourseActivity extends BaseActivity implements BaseView {

    /**
     * Replaced in loadData by the list from the intent before the adapter is built over it.
     */
    private List<Object> courseList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private LinearLayout emptyLayout, clearCacheContainer;
    private OverdueCourseAdapter adapter;
    private TextView cleanCacheButton;
    private TextView cacheSizeText;
    private SettingPresenter settingPresenter;
    private DownloadPresenter downloadPresenter;
    /**
     * Both lists start empty, so sizing or clearing before message 101 arrives handles no records;
     * handleMessage swaps in new lists rather than filling these.
     */
    List<DownloadInfo> downloadInfos = new ArrayList<>();
    List<CacheItem> cacheItems = new ArrayList<>();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        IxleriaApp.toast(message);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_overdue_course;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before loadData toggles the empty state, and the list must be loaded
        // before initRecyclerView builds the adapter and before showList receives it.
        initViews();
        loadData();
        initRecyclerView();
        settingPresenter = new DownloadManagePresenter();
        settingPresenter.attachView(this);
        downloadPresenter = new DownloadPresenterImpl();
        // downloadPresenter is used later only by deleteDownloadFiles, to drop the download
        // records.
        downloadPresenter.attachView(this);
        settingPresenter.showList(UserUtils.getUserId(), courseList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingPresenter != null) {
            settingPresenter.detachView();
        }
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new TryCatchLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new OverdueCourseAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
        // The loading indicator from initViews is hidden once the adapter is set, before the cache
        // size is known.
        hideLoading();
    }

    private void loadData() {
        // The cast expects the extra under course_overdue_list to be a serializable List, and its
        // size is read next.
        courseList = (List<Object>) getIntent().getExtras().getSerializable("course_overdue_list");
        getCommonPperation().setTitle("已过期课程");
        // With no courses the clear-cache bar is hidden along with the list, so the clean button
        // cannot be reached.
        if (courseList.size() == 0) {
            clearCacheContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        showLoading();
        recyclerView = findViewById(R.id.rv_overdue_course);
        emptyLayout = findViewById(R.id.ll_overdue_course_empty);
        clearCacheContainer = findViewById(R.id.ll_overdue_course_clear_cache_container);
        cleanCacheButton = findViewById(R.id.tv_clean_cache);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        // The activity itself handles this click in onClick.
        cleanCacheButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_clean_cache:
                // The label text doubles as state: empty, or 0B as clearCache sets it after
                // success, means there is nothing to clear and only a toast is shown.
                if (!TextUtils.isEmpty(cacheSizeText.getText()) && !"0B".equals(cacheSizeText.getText())) {
                    showClearCacheDialog();
                } else {
                    toast(getString(R.string.setting_clear_cache_no));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        switch (messageEvent.what) {
            case 101:
                // obj carries the download infos and obj2 the cache items (download records). Both
                // replace the previous lists before the size is recomputed.
                downloadInfos = (List<DownloadInfo>) messageEvent.obj;
                cacheItems = (List<CacheItem>) messageEvent.obj2;
                // true enables both parts of the size sum; with false the label would show the
                // formatted size of zero.
                updateCacheSize(true);
            default:
                break;
        }
    }

    /**
     * Only the positive button starts clearCache; the negative button only reports the click.
     */
    private void showClearCacheDialog() {
        new NormalDialog.Builder()
                .setMessage(getString(R.string.overdue_clear_cache_hint))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        clearCache();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                }).build(getContext()).show();
    }

    /**
     * Deletion runs on an IO scheduler and the result is handled on the main thread, so the label
     * and toasts are touched only there. An exception in either step goes to onError and shows the
     * failure toast.
     */
    private void clearCache() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // With no download records the result is false. Cache items are still removed in
                // the next step, which reports success when any existed.
                boolean result = deleteDownloadFiles();
                if (emitter != null) {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        return removeCacheItems(aBoolean);
                    }

                    private Boolean removeCacheItems(Boolean aBoolean) {
                        // items without an id are addressed by their group keys
                        for (CacheItem cacheItem : cacheItems) {
                            if (cacheItem.id == 0) {
                                DownloadManager2.getInstance(IxleriaApp.getInstance()).deleteCache(0,
                                        cacheItem.groupId, cacheItem.subGroupId, cacheItem.tag);
                            } else {
                                DownloadManager2.getInstance(IxleriaApp.getInstance()).deleteCache(
                                        cacheItem.id, 0, 0, cacheItem.tag);
                            }
                        }
                        // Example: no download records give false, and three cache items make it
                        // false || true, so success is reported; if both lists are empty the
                        // result is false and the failure toast shows.
                        return aBoolean || !cacheItems.isEmpty();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscrebe(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // 0B is written directly instead of being recomputed, and it is the value
                    // onClick treats as nothing to clear.
                    cacheSizeText.setText("0B");
                    toast(getString(R.string.setting_clear_cache_suc));
                } else {
                    toast(getString(R.string.setting_clear_cache_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.setting_clear_cache_fail));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * result only records that at least one download record was processed; it does not depend on
     * how each folder deletion went.
     */
    private boolean deleteDownloadFiles() {
        boolean result = false;
        for (DownloadInfo downloadInfo : downloadInfos) {
            // The folder is the download root, then the user id, a separator, the course id and a
            // separator: user 7 and course 12 give root + "7/12/" with a slash separator.
            // calculateCacheSize builds the same path, so what is sized is what gets deleted.
            String filePath = UserUtils.getDownloadRootPath() + UserUtils.getUserId() + File.separator + downloadInfo.courseId + File.separator;
            FileUtils.deleteFiles(filePath, true);
            result = true;
        }
        // Download records are dropped only after their folders were deleted. Each is rebuilt as a
        // IxleriaDownLoadInfo carrying type, name and status.
        if (result) {
            List<IxleriaDownLoadInfo> ixleriaDownLoadInfos = new ArrayList<>();
            for (DownloadInfo downloadInfo : downloadInfos) {
                IxleriaDownLoadInfo ixleriaDownLoadInfo =
                        new IxleriaDownLoadInfo(UserUtils.getUserId(), downloadInfo.courseId);
                ixleriaDownLoadInfo.setType(downloadInfo.type);
                ixleriaDownLoadInfo.setName(downloadInfo.name);
                ixleriaDownLoadInfo.setStatus(downloadInfo.status);
                ixleriaDownLoadInfos.add(ixleriaDownLoadInfo);
            }
            downloadPresenter.deleteDownloads(ixleriaDownLoadInfos);
        }
        return result;
    }

    /**
     * isMyofflineEnable gates both sums, and when it is false the label gets the formatted size of
     * 0. The work runs on an IO thread and the text is set on the main thread; errors are dropped,
     * which leaves the previous label.
     */
    private void updateCacheSize(final boolean isMyofflineEnable) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                long totalCacheSize = 0;
                if (isMyofflineEnable) {
                    long downloadCacheSize = calculateCacheSize();
                    long kkCacheSize = CacheUtils.CacheCleaner.getCacheSize(cacheItems);
                    // Example: 3,000,000 bytes of course folders plus 1,000,000 bytes of cache
                    // items give 4,000,000 bytes, which FileUtils.formatSize turns into the label
                    // text.
                    totalCacheSize = downloadCacheSize + kkCacheSize;
                }
                emitter.onNext(FileUtils.formatSize(totalCacheSize));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String cacheSize) throws Exception {
                        cacheSizeText.setText(cacheSize);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Sums FileUtils.getSize over each course folder in downloadInfos; with no records the result
     * is 0.
     */
    private long calculateCacheSize() {
        long result = 0;
        for (DownloadInfo downloadInfo : downloadInfos) {
            String filePath = UserUtils.getDownloadRootPath() + UserUtils.getUserId() + File.separator + downloadInfo.courseId + File.separator;
            File file = new File(filePath);
            result += FileUtils.getSize(file);
        }
        return result;
    }

    /**
     * Empty override; this screen does not use pointer capture.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
