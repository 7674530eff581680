/*
 * Presenter for the downloaded courses screen. loadDownloadedCourses parses the cached course tree
 * for one user product and course and keeps only courses whose learning subject has a saved
 * download record or a download manager task. It adds their elders, sets each kept course's
 * downloaded count, and sends the list to the view as code 10009. deleteDownloads removes the
 * chosen tasks from the download manager and their records from the cache, then reports the result
 * as code 10008. Both methods work off the main thread, deliver on it, and hand their disposables
 * to addSubscrebe.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.downloaded.DownloadedCourseBasePresenter;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DownloadedZhiTongCheCoursePresenter extends DownloadedCourseBasePresenter
{
    /**
     * Counts saved download records for one learning subject, taken from a list already narrowed
     * to this course.
     */
    private int countDownloadInfos(long learningSubjectId, List<IxleriaDownLoadInfo> downData) {
        int result = 0;
        for (IxleriaDownLoadInfo downLoadInfo : downData) {
            if (downLoadInfo.getLearningSubjectId() == learningSubjectId)
                result += 1;
        }
        return result;
    }

    /**
     * Counts tasks for one learning subject, skipping any task that is not in state 5.
     */
    private int countMatchingTasks(long learningSubjectId, List<DownloadTask2> tasks) {
        int result = 0;
        for (DownloadTask2 task : tasks) {
            if (task.getState() == 5) {//已下载
                if (task.getLearningSubjectId() == learningSubjectId)
                    result += 1;
            }
        }
        return result;
    }

    @Override
    public void loadDownloadedCourses(final String userId, final long userProductId, final long courseId)
    {

        io.reactivex.disposables.Disposable subscription = Observable.create(new ObservableOnSubscribe<List<GeneralCourse>>()
        {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralCourse>> emitter) throws Exception
            {
                GeneralCourseRequest request = new GeneralCourseRequest();
                // The courses are parsed from the JSON cached for this user product and course.
                String cache = request.getCacheJson(userProductId, courseId);
                List<GeneralCourse> results = request.parseCourses(cache);
                if (emitter != null)
                {
                    emitter.onNext(results);
                }
            }
        }).map(new Function<List<GeneralCourse>, List<GeneralCourse>>() {
            @Override
            public List<GeneralCourse> apply(List<GeneralCourse> oldClasses) throws Exception {
                List<IxleriaDownLoadInfo> downData = CacheCleaner.getDownloadInfos(userId, userProductId);
                // Records for other courses of the same user product are dropped, so both the id
                // list and the counts below cover only this course.
                for (Iterator<IxleriaDownLoadInfo> iterator = downData.iterator(); iterator.hasNext(); ) {
                    IxleriaDownLoadInfo downLoadInfo = iterator.next();
                    if (downLoadInfo.getCourseId() != courseId) {
                        iterator.remove();
                    }
                }
                List<Long> downIds = new ArrayList<>();
                for (IxleriaDownLoadInfo downLoadInfo : downData) {
                    downIds.add(downLoadInfo.getLearningSubjectId());
                }
                //同时处理下载管理器中存在的数据
                List<DownloadTask2> tasks = DownloadManager2.getInstance(IxleriaApp.getInstance()).getTasks(userProductId);
                // Task ids are added without any filter on state, so a task that has not finished
                // also keeps its course visible; an id present both as a record and as a task
                // appears twice.
                for (DownloadTask2 task : tasks) {
                    downIds.add(task.getLearningSubjectId());
                }
                //oldClasses去重
                Set<GeneralCourse> oldClassSet = new LinkedHashSet<>();
                // The LinkedHashSet drops courses reached twice, such as an elder shared by two
                // downloaded courses, while keeping first-seen order, so each course is followed
                // by any of its elders not already listed.
                for (GeneralCourse oldClass : oldClasses) {
                    if (downIds.contains(oldClass.getLearningSubjectId())) {
                        oldClassSet.add(oldClass);
                        oldClassSet.addAll(oldClass.getElders());
                        // Only one occurrence of the id is removed, by value rather than by index.
                        // Example: id 7 from one record and one task gives [7, 7]; the first
                        // course with id 7 removes one, a second course with id 7 still matches,
                        // and a third does not.
                        downIds.remove(Long.valueOf(oldClass.getLearningSubjectId()));
                    }
                }
                List<GeneralCourse> oldClassesNew = new ArrayList<>();
                oldClassesNew.addAll(oldClassSet);
                //存在的数据统计子节点个数
                for (GeneralCourse oldClass : oldClassesNew) {
                    // Example: two records and one state-5 task for subject 42 give a count of 3.
                    // Elders are counted by their own learning subject id.
                    oldClass.downLoadedCount = countDownloadInfos(oldClass.getLearningSubjectId(), downData);
                    oldClass.downLoadedCount += countMatchingTasks(oldClass.getLearningSubjectId(), tasks);
                }
                return oldClassesNew;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GeneralCourse>>()
        {
            @Override
            public void accept(List<GeneralCourse> oldClasses) throws Exception
            {
                // The list goes to the view as code 10009, and errors only toast the exception
                // text.
                MessageEvent2 event = MessageEvent2.obtain(getView());
                event.code = 10009;
                event.data = oldClasses;
                event.send();
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                getView().toast(throwable.toString());
            }
        });
        // The disposable is handed to addSubscrebe once subscribe returns.
        addSubscrebe(subscription);
    }

    @Override
    public void deleteDownloads(final List<IxleriaDownLoadInfo> data)
    {

        io.reactivex.disposables.Disposable subscription = Observable.create(new ObservableOnSubscribe<Boolean>()
        {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception
            {
                List<DownloadTask2> tasks = new ArrayList<>();
                DownloadTask2 task;
                for (IxleriaDownLoadInfo info : data) {
                    // Each task carries only the user product id and the learning subject id, the
                    // two fields that deleteTasks is given to identify what to remove.
                    task = new DownloadTask2();
                    task.setUserProductId(info.getUserProductId());
                    task.setLearningSubjectId(info.getLearningSubjectId());
                    tasks.add(task);
                }
                // Download manager tasks are deleted before the cached records, and only the
                // result of the cache deletion is reported.
                DownloadManager2.getInstance(BaseApplication.getBaseApplication()).deleteTasks(tasks);
                boolean result = CacheCleaner.deleteDownloadInfos(data);//根据数据信息，删除选中的下载记录
                if (emitter != null)
                {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean result) throws Exception
            {
                MessageEvent2 event = MessageEvent2.obtain(getView());
                // Code 10008 is the event that the activity's handleMessage acts on to prune the
                // deleted rows.
                event.code = 10008;
                event.data = result;
                event.send();
            }
        });
        addSubscrebe(subscription);
    }
}
