/*
 * Builds the course list shown to the user from a cached copy of the server response, a fresh
 * server response, or both, and passes the callback a copy of the merged items. fillItems turns
 * one CourseListResponse into the shared items list, which both the local and the remote paths
 * reuse. After a remote success, the result is also written back through CourseListLocalSource on
 * a background executor, so the next local read sees it. Finally preloadKaoyan walks the raw shark
 * entries, to preload some courses and to move cache keys for others.
 */
package com.ixleria.android.home.course.data;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.KaoYanPresenter;
import com.ixleria.android.course.kaoyan.KaoYanPresenterBase;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.CacheUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.RxUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class CourseListLoader<T> implements CourseLoader<T> {
    /**
     * Gates only the local read: the remote request still runs when fromRemote is true, even with
     * enabled false.
     */
    public boolean enabled = true;

    /**
     * Shared by both load paths and refilled on every non-null response; it holds SharkModel,
     * IxleriaModel and K12 product objects cast to T, and callers only ever receive copies of it.
     */
    private List<T> items = new ArrayList<>();
    private CourseListSource remoteSource;
    private CourseListLocalSource localSource;

    private String userId = "";

    public CourseListLoader(String userId) {
        this.userId = userId;
        remoteSource = new CourseListRemoteSource();
        localSource = new CourseListLocalSource(userId);
    }

    /**
     * A null response or null obj keeps the previous items. Otherwise the order is sharks, then
     * ixleria, then the K12 product when it has one.
     */
    private void fillItems(CourseListResponse response) {
        if (response == null || response.getObj() == null) return;
        items.clear();

        // The sharks and ixleria lists must be non-null here, or the loop throws a
        // NullPointerException.
        for (SharkModel s : response.getObj().getSharks()) {
            items.add((T) s);
        }

        for (IxleriaModel km : response.getObj().getIxleria()) {
            items.add((T) km);
        }

        if (response.getObj().getK12Product() != null && response.getObj().getK12Product().isHasK12Product()) {
            items.add((T) response.getObj().getK12Product());
        }

    }

    @Override
    public void load(final LoadCallback<T> callback, boolean fromRemote, boolean fromLocal) {
        // The local read is started before the remote request, and the shown local source answers
        // synchronously. With both flags set, the callback can therefore get onLoadSuccess twice:
        // first with the cached list, then with the server list. When no cached row exists, the
        // local path calls nothing.
        if (enabled && fromLocal) {
            // 查询本地数据源
            localSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object data) {
                    handleResponse((CourseListResponse) data);
                }

                public void handleResponse(CourseListResponse response) {
                    fillItems(response);
                    if (callback != null) {
                        // Callers get a copy, as with the remote result, because the remote fill
                        // clears and refills items on another thread.
                        callback.onLoadSuccess((T) NetworkUtils.copyList(items));
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }

        if (fromRemote) {
            // 获取远程数据源
            remoteSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object data) {
                    handleResponse((CourseListResponse) data);
                }

                public void handleResponse(final CourseListResponse response) {
                    // A null server response becomes a failure carrying the data_fetch_fail
                    // message, so items, the cache and the preload all stay untouched.
                    if (response == null) {
                        this.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.data_fetch_fail)));
                        return;
                    }
                    fillItems(response);
                    if (callback != null) {
                        callback.onLoadSuccess((T) NetworkUtils.copyList(items));
                    }
                    // The copy is taken on this thread before the task is queued, so a later fill
                    // that clears items cannot change what gets written to the database.
                    final List<T> savedItems = NetworkUtils.copyList(items);
                    RxUtils.AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 先缓存商品
                            localSource.saveProducts(savedItems);

                            // 再缓存列表
                            CourseList courseList = new CourseList();
                            courseList.setUserId(userId);
                            // The whole response is stored rather than items. A later local load
                            // parses it and runs fillItems again, which rebuilds the same order
                            // and the K12 entry.
                            courseList.setCourseListJson(new Gson().toJson(response));
                            localSource.saveCourseList(courseList);
                        }
                    });

                    // Runs after the callback and after the cache task is queued, and reads the
                    // raw shark list rather than items.
                    if (response.getObj() != null) {
                        preloadKaoyan(response.getObj().getSharks());
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
    }

    /**
     * For each shark, the 2018 and 2019 entries that are not isQiuJiBan ask a new KaoYanPresenter
     * to load their courses with the current UserUtils user id. A 2020 entry instead clears and
     * renames cache keys for that user, but only while the 2020 tip flag reads as not shown. A
     * null list does nothing.
     */
    private void preloadKaoyan(List<SharkModel> sharks) {
        if (sharks == null) return;
        KaoYanPresenterBase kaoYanPresenter = new KaoYanPresenter();
        for (SharkModel model : sharks) {
            if (model.is2018KaoYan() || model.is2019KaoYan()) {
                if (!model.isQiuJiBan()) {
                    kaoYanPresenter.loadCourses(30001, UserUtils.getUserId(),
                            model.getSeasonId(), model.getProductLine(), true);
                }
            } else if (model.is2020KaoYan() && !UserUtils.hasShown2020Tip()) {
                // The flag is set before the cache work. Once hasShown2020Tip reports it, later
                // 2020 entries skip this branch.
                UserUtils.setShown2020Tip(true);
                CacheUtils.CacheCleaner.removeCache(UserUtils.getUserId(),  "" + model.getSeasonId()+model.getProductLine());
                CacheUtils.CacheCleaner.replaceCacheKey(UserUtils.getUserId(),
                        "" + model.getSeasonId()+model.getProductLine() +"_"+ IxleriaDownLoadProductType.KAOYAN_2019.code,
                        "" + model.getSeasonId()+model.getProductLine() +"_"+ IxleriaDownLoadProductType.KAOYAN_2020.code);
            }
        }
    }
}
