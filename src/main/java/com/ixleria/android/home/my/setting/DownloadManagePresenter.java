/*
 * Builds the download-management data for one user. showInfo splits the user's cached download
 * infos into elective, kaoyan and other groups and loads the user's course list. A chain of map
 * stages then adds elective and kaoyan models and matches the remaining infos and the download
 * manager's records against the loaded course items, collecting those that fail to match. showList
 * matches against a course list it is given and collects those that do match. Both methods do
 * their work on RxJava's computation scheduler and post the collected task and record lists to the
 * view on the main thread, as a MessageEvent2 with what 101. The result lists are presenter fields
 * cleared at the start of each run, so overlapping runs of the same method share them.
 */
package com.ixleria.android.home.my.setting;

import com.download.DownloadManager2;
import com.download.DownloadRecord;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.query.KaoYanCourseQuery;
import com.ixleria.android.course_xuanxiu.XuanXiuProductQuery;
import com.ixleria.android.download.model.DownLoadManagerModel;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.course.data.CourseListLoader;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.utils.CacheUtils.CacheCleaner;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.model.DownloadInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class DownloadManagePresenter extends SettingPresenter{

    /**
     * Each showInfo call clears the first two lists, and each showList call clears the last two,
     * before filling them again.
     */
    List<DownloadInfo> unmatchedTasks = new ArrayList<>();
    List<DownloadRecord> unmatchedRecords = new ArrayList<>();

    /**
     * Filled only by showList, through collectMatchedTasks and collectMatchedRecords. Each list
     * holds an entry at most once because both collectors check contains before adding.
     */
    List<DownloadInfo> matchedTasks = new ArrayList<>();
    List<DownloadRecord> matchedRecords = new ArrayList<>();

    @Override
    public void showInfo(String userId) {
        // These per-call lists are shared by capture between the subscribe body and the later map
        // stages. unmatchedInfos and xuanXiuInfos are filled before the course list loads,
        // loadedItems is filled when the list arrives, and xuanXiuModels is the list passed down
        // the chain.
        List<DownloadInfo> unmatchedInfos = new ArrayList<>();
        List<Object> loadedItems = new ArrayList<>();
        List<DownloadInfo> xuanXiuInfos = new ArrayList<>();
        List<DownLoadManagerModel> xuanXiuModels = new ArrayList<>();

        //初始化当前页面的数据(选修和考研单独处理)
        Observable.create(new ObservableOnSubscribe<List<DownLoadManagerModel>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<DownLoadManagerModel>> e) {
                // unmatchedInfos receives a copy of these cached infos, and only that copy is
                // pruned below, so the list returned here is not changed by the iterator.
                final List<DownloadInfo> list = CacheCleaner.getDownloadInfos(userId);
                unmatchedTasks.clear();
                unmatchedRecords.clear();
                unmatchedInfos.clear();
                unmatchedInfos.addAll(list);

                //选出选修课的record, 去掉考研的
                Iterator<DownloadInfo> iterator = unmatchedInfos.iterator();
                // Elective infos move to xuanXiuInfos and the three kaoyan product types are
                // dropped. Only ordinary infos are left for the last map stage, and kaoyan infos
                // are handled again by the second stage.
                while (iterator.hasNext()){
                    DownloadInfo info = iterator.next();
                    if (info.isXuanXiuKe){
                        xuanXiuInfos.add(info);
                        iterator.remove();
                    }else {
                        if (info.productType == IxleriaDownLoadProductType.KAOYAN_2019
                                || info.productType == IxleriaDownLoadProductType.KAOYAN_2018
                                || info.productType == IxleriaDownLoadProductType.KAOYAN_2020){
                            iterator.remove();
                        }
                    }
                }

                //加载课程列表
                final ObservableEmitter<List<DownLoadManagerModel>> emitter = e;
                // The stream emits only from the success callback, so every map stage runs after
                // loadedItems has been filled. A load failure goes to onError and ends at the
                // toast in the error consumer. The flags false and true are passed to the loader
                // as they stand.
                new CourseListLoader<>(userId).load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object s) {
                        fillLoaded((List<Object>) s);
                    }

                    @Override
                    public void onLoadFail(IxleriaException e) {
                        emitter.onError(e);
                    }

                    public void fillLoaded(List<Object> items){
                        loadedItems.clear();
                        loadedItems.addAll(items);
                        // e and emitter are the same emitter. The list sent is xuanXiuModels,
                        // still empty at this point; the later stages add to it in place.
                        if (e != null){
                            e.onNext(xuanXiuModels);
                        }
                    }
                }, false , true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> models) throws Exception {
                //补充没有关联上的选修课
                final List<DownloadInfo> xuanxiu = CacheCleaner.getXuanXiuDownloadInfos(userId);
                // Each cached elective info that no model with the same spareId and elective flag
                // already covers gets a model. When no course-type-1 SharkModel matches,
                // createDownloadModel records the info in unmatchedTasks.
                for (DownloadInfo xuanxiuInfo : xuanxiu){
                    if (!isAlreadyListed(xuanxiuInfo, models)){
                        DownLoadManagerModel model = createDownloadModel(xuanxiuInfo, loadedItems);
                        // isXuanXiuKe is copied from the info only when createDownloadModel found
                        // a matching SharkModel. Otherwise the model keeps its default value,
                        // which decides between the product-name path and the kaoyan subject path.
                        if (model.isXuanXiuKe){
                            model.downloaded_product_name = new XuanXiuProductQuery()
                                    .queryProduct(xuanxiuInfo.productId, xuanxiuInfo.courseId).getName();
                        }else {
                            // Only this info is passed. It becomes a child of this model when
                            // its subject query returns a nonzero course id.
                            model.kaoyanSubjectModels = buildKaoYanSubjectModels(Collections.singletonList(xuanxiuInfo), model.seasonId, model.productLine);
                        }
                        models.add(model);
                    }
                }
                return models;
            }
        }).map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> list) throws Exception {
                //补充没有关联上的考研课
                List<DownloadInfo> kaoyanInfos = CacheCleaner.getKaoYanDownloadInfos(userId);
                for (DownloadInfo kaoyanInfo : kaoyanInfos){
                    // Only kaoyan infos with a spareId are considered, since isAlreadyListed calls
                    // equals on the info's spareId. Each unlisted info costs one course query for
                    // its spareId. buildKaoYanCourseModels then checks every non-elective info in
                    // kaoyanInfos against that response, not just this one.
                    if (kaoyanInfo.spareId != null && !isAlreadyListed(kaoyanInfo, list)){
                        KaoYanCourseQuery query = new KaoYanCourseQuery(userId);
                        if (kaoyanInfo.spareId != null){
                            KaoYanCourseResponse response = query.queryCourses(kaoyanInfo.spareId);
                            DownLoadManagerModel model = createDownloadModel(kaoyanInfo, loadedItems);
                            model.kaoyanSubjectModels = buildKaoYanCourseModels(response, kaoyanInfos, model.seasonId, model.productLine);
                            list.add(model);
                        }
                    }
                }
                return list;
            }
        }).map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> models) throws Exception {

                //把选修课的名字补充进去
                for (DownloadInfo xuanXiuInfo : xuanXiuInfos){
                    if (xuanXiuInfo.isXuanXiuKe){
                        DownLoadManagerModel model = new DownLoadManagerModel();
                        model.downloadedCount = xuanXiuInfo.downloadedCount;
                        model.product_id = xuanXiuInfo.productId;
                        model.courseId = xuanXiuInfo.courseId;
                        model.downLoadProductType = xuanXiuInfo.productType;
                        model.isXuanXiuKe = xuanXiuInfo.isXuanXiuKe;
                        model.startDownloadTime = xuanXiuInfo.startDownloadTime;
                        model.downloaded_product_name = new XuanXiuProductQuery()
                                .queryProduct(xuanXiuInfo.productId, model.courseId).getName();
                        xuanXiuModels.add(model);
                    }
                }

                // The elective models built above go into xuanXiuModels, the list given to
                // e.onNext. The incoming list is returned unchanged.
                return models;
            }
        }).map(new Function<List<DownLoadManagerModel>, List<DownLoadManagerModel>>() {
            @Override
            public List<DownLoadManagerModel> apply(List<DownLoadManagerModel> models) throws Exception {
                //关联课程列表, 记录没有关联上的
                for (DownloadInfo unmatchedInfo : unmatchedInfos){
                    String name = "";
                    long productId = 0;
                    boolean matched = false;
                    // IxleriaModel is matched on its account id and SharkModel on its user
                    // product id. The first equal item produces the only model for this info.
                    for (Object item : loadedItems){
                        if (item instanceof IxleriaModel) {
                            name = ((IxleriaModel) item).getName();
                            productId = ((IxleriaModel) item).getAccountId();
                        }else if (item instanceof SharkModel){
                            name = ((SharkModel) item).getName();
                            productId = ((SharkModel) item).getUserProductId();
                        }

                        if (unmatchedInfo.productId != productId) {
                            continue;
                        }else {
                            matched = true;
                        }
                        DownLoadManagerModel model = new DownLoadManagerModel();
                        model.downloadedCount = unmatchedInfo.downloadedCount;
                        model.downloaded_product_name = name;
                        model.product_id = productId;
                        model.courseId = unmatchedInfo.courseId;
                        model.downLoadProductType = unmatchedInfo.productType;
                        model.startDownloadTime = unmatchedInfo.startDownloadTime;
                        models.add(model);
                        break;
                    }
                    if (!matched){
                        unmatchedTasks.add(unmatchedInfo);
                    }
                }


                // Records come from the DownloadManager2 singleton rather than the per-user cache.
                // A record counts as matched when any loaded item matches it, and each unmatched
                // record is collected for the view.
                List<DownloadRecord> records = DownloadManager2.getInstance(IxleriaApp.getInstance()).getDownloadRecordList();
                //记录没有关联上课程的record
                if (records != null && records.size() > 0){
                    for (DownloadRecord record : records){
                        long productId = 0;
                        int seasonId = 0;
                        int productLine = 0;
                        boolean matched = false;
                        for (Object item : loadedItems){
                            if (item instanceof IxleriaModel){
                                productId = ((IxleriaModel) item).getAccountId();
                                // IxleriaModel has no season or line, so a IxleriaModel with
                                // account id 0 matches records whose seasonId and productLine are
                                // both 0.
                                seasonId = 0;
                                productLine = 0;
                            }else if (item instanceof SharkModel){
                                productId = ((SharkModel) item).getUserProductId();
                                seasonId = ((SharkModel) item).getSeasonId();
                                productLine = ((SharkModel) item).getProductLine();
                            }

                            // A nonzero id matches on the id alone, and a zero id falls back to
                            // season and line. For example, a SharkModel with user product id 0,
                            // seasonId 5 and productLine 2 matches a record with seasonId 5 and
                            // productLine 2, whatever that record's productId is.
                            if ((productId != 0 && productId == record.productId)
                                    || (productId == 0 && seasonId == record.seasonId
                                        && productLine == record.productLine)){
                                matched = true;
                                break;
                            }else {
                                continue;
                            }
                        }
                        if (!matched){
                            unmatchedRecords.add(record);
                        }

                    }
                }
                return models;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DownLoadManagerModel>>() {
            @Override
            public void accept(List<DownLoadManagerModel> list) throws Exception {
                // The model list from the chain is not put on the event. Only unmatchedTasks and
                // unmatchedRecords reach the view, in obj and obj2.
                MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                messageEvent.what = 101;
                messageEvent.obj = unmatchedTasks;
                messageEvent.obj2 = unmatchedRecords;
                messageEvent.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Loader failures and anything thrown by a map stage arrive here on the main
                // thread and are shown as a toast of the throwable's text.
                getView().toast(throwable.toString());
            }
        });
    }

    @Override
    public void showList(String userId, List<Object> loaded) {
        List<DownloadInfo> unmatchedInfos = new ArrayList<>();
        // Unlike showInfo, this uses course items the caller already holds and collects matches
        // rather than misses. The emitted list is ignored by the subscriber, which sends
        // matchedTasks and matchedRecords instead.
        Observable.create(new ObservableOnSubscribe<List<DownloadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadInfo>> e) {
                final List<DownloadInfo> list = CacheCleaner.getDownloadInfos(userId);
                unmatchedInfos.clear();
                unmatchedInfos.addAll(list);
                // Both collectors skip entries already present, so without clearing, entries left
                // from an earlier run would stay in the lists.
                matchedTasks.clear();
                matchedRecords.clear();

                collectMatchedTasks(unmatchedInfos, loaded);

                collectMatchedRecords(loaded);

                e.onNext(unmatchedInfos);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DownloadInfo>>() {
                    @Override
                    public void accept(List<DownloadInfo> list) throws Exception {
                        MessageEvent2 messageEvent = MessageEvent2.obtain(getView());
                        messageEvent.what = 101;
                        messageEvent.obj = matchedTasks;
                        messageEvent.obj2 = matchedRecords;
                        messageEvent.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().toast(throwable.toString());
                    }
                });

    }

    /**
     * Only SharkModel items are compared. A record is added once, however many SharkModels share
     * its user product id.
     */
    private void collectMatchedRecords(List<Object> items) {
        List<DownloadRecord> records = DownloadManager2.getInstance(IxleriaApp.getInstance()).getDownloadRecordList();
        if (records != null && records.size() > 0){
            for (DownloadRecord record : records){
                for (Object item : items){
                    if (item instanceof SharkModel) {
                        // contains compares by DownloadRecord equality, so records that are equal
                        // under equals are kept once.
                        if (((SharkModel) item).getUserProductId() == record.productId
                                && !matchedRecords.contains(record)) {
                            matchedRecords.add(record);
                        }
                    }
                }
            }
        }
    }

    /**
     * A task is added once when some SharkModel's user product id equals the task's productId.
     * Duplicates in items give no duplicate tasks.
     */
    private void collectMatchedTasks(List<DownloadInfo> unmatchedInfos, List<Object> items) {
        for (Object item : items){
            if (item instanceof SharkModel){
                SharkModel sharkModel = (SharkModel) item;

                for (DownloadInfo task : unmatchedInfos){
                    if (task.productId == sharkModel.getUserProductId() && !matchedTasks.contains(task)){
                        matchedTasks.add(task);
                    }
                }
            }
        }
    }

    /*
     *是否已经在结果集合里面
     */
    private boolean isAlreadyListed(DownloadInfo xuanxiuInfo, List<DownLoadManagerModel> models) {
        // Only spareId and the elective flag are compared; productId and courseId are not. The
        // info's spareId must be non-null because equals is called on it.
        for (DownLoadManagerModel model : models){
            if (xuanxiuInfo.spareId.equals(model.spareId)
                    && xuanxiuInfo.isXuanXiuKe == model.isXuanXiuKe){
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first SharkModel of course type 1 whose seasonId and productLine, written as
     * decimal digits one after the other, equal the info's spareId; seasonId 12 and productLine 3
     * give "123". On a match, the model takes its name, season and line from that item and the
     * rest from the info. Otherwise an empty model is returned and the info is added to
     * unmatchedTasks, and callers add the returned model either way.
     */
    private DownLoadManagerModel createDownloadModel(DownloadInfo info, List<Object> loadedItems) {
        DownLoadManagerModel model = new DownLoadManagerModel();
        boolean find = false;
        //找不到对应的课程时, 加到unmatchedTasks里
        for (Object object : loadedItems){
            if (object instanceof SharkModel){
                SharkModel sharkModel = (SharkModel) object;

                if (sharkModel.getCourseType() == 1){
                    if (!info.spareId.equals(""+sharkModel.getSeasonId() + sharkModel.getProductLine())){
                        continue;
                    }

                    model.downloadedCount = info.downloadedCount;
                    model.downloaded_product_name = sharkModel.getName();
                    model.spareId = info.spareId;
                    model.downLoadProductType = info.productType;
                    model.product_id = info.productId;
                    model.courseId = info.courseId;
                    model.seasonId = sharkModel.getSeasonId();
                    model.productLine = sharkModel.getProductLine();
                    model.isXuanXiuKe = info.isXuanXiuKe;
                    model.startDownloadTime = info.startDownloadTime;
                    find = true;
                    break;
                }
            }
        }

        if (!find){
            unmatchedTasks.add(info);
        }
        return model;
    }
    /**
     * Builds one KaoYanCourseQuery per info, using UserUtils.getUserId() rather than a user id
     * passed in. Infos whose subject product reports course id 0 are left out, so the result may
     * be empty. Every child gets the parent's seasonId and productLine.
     */
    private List<DownLoadManagerModel> buildKaoYanSubjectModels(List<DownloadInfo> taskList, int seasonId, int productLine) {
        List<DownLoadManagerModel> result = new ArrayList<>();
        for (DownloadInfo info : taskList){
            KaoYanCourseQuery query = new KaoYanCourseQuery(UserUtils.getUserId());
            SubjectProduct subjectProduct = query.querySubjectProduct(info.productId, info.courseId);
            if (subjectProduct.getCourseId() != 0l){
                DownLoadManagerModel model = new DownLoadManagerModel();
                model.downloadedCount = info.downloadedCount;
                model.downloaded_product_name = subjectProduct.getSubjectName();
                model.product_id = info.productId;
                model.downLoadProductType = info.productType;
                model.courseId = info.courseId;
                model.seasonId = seasonId;
                model.productLine = productLine;
                result.add(model);
            }
        }
        return result;
    }

    /**
     * For each non-elective info, takes the first course in the response whose user product id
     * equals the info's productId and builds one child model named after that course. An info with
     * no equal course adds nothing, so each info yields at most one child.
     */
    private List<DownLoadManagerModel> buildKaoYanCourseModels(KaoYanCourseResponse response, List<DownloadInfo> infoList, int seasonId, int productLine){
        List<DownLoadManagerModel> result = new ArrayList<>();
        for (DownloadInfo info : infoList){
            if (!info.isXuanXiuKe){
                for (KaoYanCourse course : response.getObj().getCourses()){
                    DownLoadManagerModel model = new DownLoadManagerModel();
                    if (info.productId == course.getUserProductId()){
                        model.downloadedCount = info.downloadedCount;
                        model.downloaded_product_name = course.getName();
                        model.product_id = info.productId;
                        model.downLoadProductType = info.productType;
                        model.courseId = info.courseId;
                        model.seasonId = seasonId;
                        model.productLine = productLine;
                        result.add(model);
                        break;
                    }
                }
            }
        }
        return result;
    }
}
