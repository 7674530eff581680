/*
 * Shows a strip with the user's most recently studied course and its progress, and opens that
 * course when tapped. loadLastLearning runs on a background executor. It may first store a server
 * response locally, then reads the latest local record into the shared lastLearning field, checks
 * the product and course type, and posts name, progress and visibility changes to the main thread.
 * The first time the strip is shown, a ten-second timer starts, after which the inner container
 * slides out. Taps show a loading dialog and call navigateToCourse off the main thread; it picks
 * an opener by course type and starts the matching activity, holding the same lock used when
 * lastLearning is assigned.
 */
package com.ixleria.android.home.course.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.request.ChuGuoCourseRequest;
import com.ixleria.android.chuguo.request.ChuGuoNodeQuery;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.course.generalcourse.request.GeneralNodeQuery;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019NodeActivity;
import com.ixleria.android.course.kaoyan.kaoyan2020.KaoYan2020NodeActivity;
import com.ixleria.android.course.kaoyan.query.KaoYanCourseQuery;
import com.ixleria.android.course_xuanxiu.XuanXiuProductQuery;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.LastLearningResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.IxleriaCourseNodeActivity;
import com.ixleria.android.oldclass.request.IxleriaCourseRequest;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.utils.RxUtils.AsyncCallback;
import com.ixleria.android.utils.RxUtils.AsyncExecutor;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.CircleProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 最近学习条
 */
public class RecentlyStudyView extends FrameLayout {

    /**
     * Record chosen by the latest loadLastLearning call. It is assigned under a lock on this view
     * and read by the synchronized navigateToCourse and the open methods, so a tap uses whichever
     * record the last load stored. Null means there is nothing to open.
     */
    private LastLearning lastLearning;
    /**
     * 最近学习的课程名
     */
    private TextView courseNameView;
    /**
     * 进度条
     */
    private CircleProgressBar progressBar;
    /**
     * Handle of the pending slide-out timer. Each startTimer call replaces it, so cancelTimer only
     * stops the most recent one.
     */
    private Disposable disposable;
    /**
     * Makes showView start the countdown only on the first show, so later reloads don't slide the
     * strip again.
     */
    private boolean firstShow = true;
    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    public RecentlyStudyView(@NonNull Context context) {
        this(context, null);
    }

    public RecentlyStudyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inner layout that both opens the course on tap and is the view the timer slides out.
     */
    private LinearLayout container;

    /**
     * All constructors end here. The strip stays hidden until a load finds a showable course and
     * calls showView.
     */
    public RecentlyStudyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setVisibility(GONE);
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.recently_study_view, this, true);
        container = findViewById(R.id.ll_recently_study_container);
        courseNameView = findViewById(R.id.tv_recently_study_course_name);
        progressBar = findViewById(R.id.cpb_study_progress);
        // The play icon and the container run the same flow: show the dialog, resolve and open the
        // course off the main thread, then hide the dialog.
        findViewById(R.id.iv_play_recently_video).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLoading();//显示进度
                // navigateToCourse does database and request work, so it runs on the executor. The
                // one-second sleep after it keeps the dialog up for a further second before
                // onResult hides it.
                AsyncExecutor.execute(new AsyncCallback<Integer>() {
                    @Override
                    public Integer doInBackground() {
                        navigateToCourse();
                        SystemClock.sleep(1000);
                        return 0;
                    }

                    @Override
                    public void onResult(Integer integer) {
                        hideLoading();
                    }
                });
            }
        });

        // Same flow as the play icon, so a tap anywhere on the strip opens the course.
        findViewById(R.id.ll_recently_study_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLoading();//显示进度
                AsyncExecutor.execute(new AsyncCallback<Integer>() {
                    @Override
                    public Integer doInBackground() {
                        navigateToCourse();
                        SystemClock.sleep(1000);
                        return 0;
                    }

                    @Override
                    public void onResult(Integer integer) {
                        hideLoading();
                    }
                });

            }
        });
    }

    private void startTimer(int time) {
        // Observable.timer emits once after the given number of seconds, and observing on the main
        // thread lets the animation touch the view. For startCountdown(10), the container starts
        // sliding ten seconds after the call.
        disposable = Observable.timer(time, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        slideView(container);
                    }
                });
    }

    /**
     * Animates translationX from 0 through half the width to the full width over two seconds, so a
     * 300-pixel-wide view ends 300 pixels to the right, outside its own bounds. The width is read
     * when the animation is built.
     */
    private void slideView(View view) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX",
                0,view.getWidth()/2f,view.getWidth());
        //执行动画
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    /**
     * Public entry for the slide-out timer; time is in seconds.
     */
    public void startCountdown(int time) {
        startTimer(time);
    }

    /**
     * Stops a pending slide-out. It does nothing before any timer was started, and disposing a
     * timer that has already fired has no further effect.
     */
    public void cancelTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 加载最近学习记录并刷新显示
     */
    public void loadLastLearning(final LastLearningResponse response) {
        // Everything runs on the executor because it hits the local database, and every view
        // change is posted to the main thread through a new worker. A null response skips the save
        // and just reloads from what is already stored.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(response!=null) {
                    saveLastLearning(response);
                }
                // The query is an instance method, so a throwaway LastLearning is built only to
                // call it. Its result replaces the variable and may be null.
                LastLearning learning = new LastLearning();
                //获取最近学习记录
                learning = learning.queryLastLearningByTime(UserUtils.getUserId());
                // This is the lock navigateToCourse holds, so a tap never sees the field change
                // halfway through opening a course.
                synchronized (RecentlyStudyView.this) {
                    lastLearning = learning;
                }
                //不存在
                if (lastLearning == null) {
                    // No stored record for this user, so hide the strip.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    });
                    return;
                }
                //查找 productlist 中是否存在 lastLearning 对应的课程
                Object model = new ProductList().queryProductModel(lastLearning.getProductId());
                // The product is not in the product list, so there is nothing to open; hide the
                // strip.
                if (model == null) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    });
                    return;
                }
                SharkModel sharkModel = null;
                // A model that is not a SharkModel, such as a IxleriaModel, leaves sharkModel
                // null, so this method neither shows nor hides the strip for it, even though
                // navigateToCourse can open such courses.
                if (model instanceof SharkModel) {
                    sharkModel = (SharkModel) model;
                }
                if (sharkModel != null) {
                    // Any course status other than 1 hides the strip.
                    if (sharkModel.getCourseStatus() != 1) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                            }
                        });
                        return;
                    }
                    //判断课程类型
                    //出国考试
                    if (((SharkModel) model).getCourseType() == 3) {
                        // Course type 3 uses the ChuGuo node tables: look up the stored node, then
                        // its study record for the progress value.
                        ChuGuoNodeQuery chuGuoNodeQuery = new ChuGuoNodeQuery(UserUtils.getUserId(),
                                lastLearning.getProductId());
                        ChuGuoNode node = chuGuoNodeQuery.queryNode(
                                UserUtils.getUserId(),
                                lastLearning.getProductId(),
                                lastLearning.getNodeId());

                        // A missing node hides the strip instead of showing a course that can't be
                        // found.
                        if (node != null) {
                            StudyRecord record = new StudyRecordDataSource()
                                    .queryStudyRecord(node.getUserId(),
                                            node.getUserProductId(),
                                            node.getCourseId(),
                                            node.getNodeId());
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    courseNameView.setText(node.getName());
                                    // The record's process is a decimal string parsed with Float
                                    // and truncated, so "37.8" shows 37, while an empty or null
                                    // string shows 0.
                                    if (TextUtils.isEmpty(record.getProcess())) {
                                        progressBar.setProgress(0);
                                    } else
                                        progressBar.setProgress(Float.valueOf(record.getProcess()).intValue());

                                    showView();
                                }
                            });
                        } else {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(GONE);
                                }
                            });
                        }
                    } else if (((SharkModel) model).getCourseType() == 4 ||
                            ((SharkModel) model).getCourseType() == 1 ||
                            ((SharkModel) model).getCourseType() == 7 ||
                            ((SharkModel) model).getCourseType() == 9 ||
                            ((SharkModel) model).getCourseType() == 5 ||
                            ((SharkModel) model).getCourseType() == 6
                    ) {
                        // Types 4, 1, 7, 9, 5 and 6 use the general node tables, looked up by the
                        // record's product, course and node ids. Any other SharkModel type leaves
                        // the strip's visibility unchanged.
                        GeneralNodeQuery generalNodeQuery = new GeneralNodeQuery(
                                UserUtils.getUserId(), lastLearning.getProductId(),
                                lastLearning.getCourseId());
                        GeneralNode node = generalNodeQuery.queryNode(
                                lastLearning.getCourseId(), lastLearning.getNodeId());
                        // 如果查询不到相应节点，说明该课程无节点数据，就别显示最近在学条了
                        if (node == null) {
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(GONE);
                                }
                            });
                            return;
                        }
                        //选修课的情况, 学员选择的选修课选项已不是当前选项
                        if (node.getIsOption() && !node.getIsCurrentSelectOption()) {
                            // An optional node whose option the user no longer has selected is
                            // hidden rather than shown.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(GONE);
                                }
                            });
                            return;
                        }

                        // Same progress lookup as the type 3 branch, keyed by the node's user,
                        // user product, course and node ids.
                        StudyRecord record = new StudyRecordDataSource()
                                .queryStudyRecord(node.getUserId(),
                                        node.getUserProductId(),
                                        node.getCourseId(),
                                        node.getNodeId());
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the node's own name, not the product name.
                                courseNameView.setText(node.getName());
                                //显示进度
                                if (TextUtils.isEmpty(record.getProcess())) {
                                    progressBar.setProgress(0);
                                } else
                                    progressBar.setProgress(Float.valueOf(record.getProcess()).intValue());
                                showView();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Leaves an already visible strip alone and starts the ten-second slide-out only the first
     * time, because firstShow is cleared right after.
     */
    private void showView() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        if (firstShow) {
            startCountdown(10);
            firstShow = false;
        }
    }

    /**
     * Called on the main thread from the click handlers. Building the dialog once and showing it
     * only when hidden keeps repeated taps from stacking dialogs, and a touch outside does not
     * close it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // Reports the shown dialog to the VdsAgent instrumentation, matching the click
            // reporting in the handlers.
            VdsAgent.showDialog((Dialog) loadingDialog);
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the bar directly, replacing whatever value loadLastLearning derived from the study
     * record.
     */
    public void setProgess(int progess){
        progressBar.setProgress(progess);
    }

    /**
     * Runs on the executor thread. Holding the view's lock means lastLearning can't be replaced by
     * a concurrent load while a course is being opened. Lookup misses in the open methods surface
     * as toasts posted to the main thread.
     */
    private synchronized void navigateToCourse() {
        //未找到对应课程信息
        if (lastLearning == null) {
            return;
        }
        // Looks the product up again rather than reusing the load's result, so a product that is
        // now missing opens nothing and shows no toast.
        Object model = new ProductList().queryProductModel(lastLearning.getProductId());
        if(model==null){
            return;
        }
        SharkModel sharkModel = null;
        IxleriaModel ixleriaModel = null;
        if (model instanceof SharkModel) {
            sharkModel = (SharkModel) model;
        } else if (model instanceof IxleriaModel) {
            ixleriaModel = (IxleriaModel) model;
        }
        if (sharkModel != null) {
            /**
             * 考研课程处理
             */
            if(sharkModel.getCourseType()==1){
                //存在对应的选修课程用户产品
                if(new XuanXiuProductQuery().queryProduct(lastLearning.getProductId(),lastLearning.getCourseId()).getUserProductId()>0L){
                    // Type 1 first checks for an elective product for this product and course. A
                    // user product id above 0 means one exists, and the course then opens as a
                    // general course.
                    openGeneralCourse(sharkModel);
                }
                else if (sharkModel.getpModel().is2019KaoYan()) {
                    //2019考研班
                    openKaoYanCourse(sharkModel, 20002);
                }else if (sharkModel.getpModel().is2020KaoYan()) {
                    //2020考研班
                    openKaoYanCourse(sharkModel, 20006);
                }
                // Type 1 ends here even when neither the elective check nor the 2019 or 2020 flags
                // match, and in that case nothing opens.
                return;
            }

            // Type 3 opens the ChuGuo module screen, types 4, 7, 9, 5 and 6 open the general
            // course screen, and other types open nothing.
            if (sharkModel.getCourseType() == 3) {
                //出国考试
                openChuGuoCourse(sharkModel);
            } else if (sharkModel.getCourseType() == 4 ||
                    sharkModel.getCourseType() == 7 ||
                    sharkModel.getCourseType() == 9 ||
                    sharkModel.getCourseType() == 5 ||
                    sharkModel.getCourseType() == 6
                    ) {
                openGeneralCourse(sharkModel);
            }
        } else if (ixleriaModel != null) {
            // Products that are IxleriaModel rather than SharkModel go to the older course screen.
            openOldCourse(ixleriaModel);
        }
    }

    /**
     * Resolves the last node, loads the course tree, matches the node's learning subject to one of
     * its courses and starts GeneralCourseNodeActivity with that course's ids. Each lookup that
     * finds nothing posts the same not-found toast and stops.
     */
    private void openGeneralCourse(SharkModel sharkModel) {
        GeneralNodeQuery nodeQuery = new GeneralNodeQuery(UserUtils.getUserId(),
                lastLearning.getProductId(), lastLearning.getCourseId());
        GeneralNode generalNode = nodeQuery.queryNode(lastLearning.getCourseId(), lastLearning.getNodeId());
        if (generalNode == null) {
            showToast("未找到相关课程");
            return;
        }
        GeneralCourseResponse generalCourse = null;
        //首先尝试查询相应学科是不是选修科
        if (generalNode.getIsXuanXiuKe()) {
            // Elective subjects load the tree by user, product and course; others load it by
            // product id with the fixed line value 20001.
            generalCourse = new GeneralCourseRequest(UserUtils.getUserId(), lastLearning.getProductId(),
                    lastLearning.getCourseId()).load();
        } else {
            generalCourse = new GeneralCourseRequest(lastLearning.getProductId(),
                    20001).load();
        }
        if (generalCourse == null) {
            showToast("未找到相关课程");
            return;
        }

        // The stored last node for this course is read by user product and the response's course
        // id, and its node id becomes lastNodeId in the extras.
        LastLearning dbLearning = new LastLearning(UserUtils.getUserId(), sharkModel.getUserProductId(),
                generalCourse.getObj().getCourseId());
        //查询最后一次学习信息
        dbLearning = dbLearning.queryByCourseId();

        List<GeneralCourse> courses = generalCourse.getObj().getCourses();
        GeneralCourse targetCourse = null;
        // The first course whose learning subject id equals the node's wins. For example, a node
        // in subject 12 picks the first course with subject 12, even if later ones match too.
        for (GeneralCourse course : courses) {
            if (course.getLearningSubjectId() == generalNode.getLearningSubjectId()) {
                targetCourse = course;
                break;
            }
        }
        //没有匹配的课程信息
        if (targetCourse == null) {
            showToast("未找到相关课程");
            return;
        }


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("currentLearningSubjectId", generalNode.getLearningSubjectId());
        bundle.putLong("lastNodeId", dbLearning.getNodeId()); //从数据库查对应的值
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) generalCourse.getObj().getLeafNodeUrlDefs());
        bundle.putLong("product_id", sharkModel.getProductId());
        bundle.putString("orderNo", sharkModel.getOrderNo());
        bundle.putBoolean("isXuanXiu", generalNode.getIsXuanXiuKe());
        bundle.putLong("course_id", targetCourse.getCourseId());
        bundle.putLong("user_product_id", targetCourse.getUserProductId());//同一产品对应的一门课程
        bundle.putString("product_name", sharkModel.getName());
        bundle.putString("intent_key_course_name", targetCourse.getName());//当前课程名
        bundle.putSerializable("sharkModel", sharkModel);
        intent.setClass(getContext(), GeneralCourseNodeActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * lineSource is 20002 for the 2019 class or 20006 for the 2020 class, as chosen by
     * navigateToCourse. It selects both the course request and the activity to start.
     */
    private void openKaoYanCourse(SharkModel sharkModel, int lineSource) {
        KaoYanCourse kaoYanCourse = null;
        // The local KaoYan course is queried first because its order number is copied onto
        // sharkModel before the activity starts.
        KaoYanCourseQuery courseQuery = new KaoYanCourseQuery(UserUtils.getUserId(), sharkModel.getpModel().getSeasonId(), sharkModel.getpModel().getProductLine());
        kaoYanCourse = courseQuery.queryCourse(sharkModel.getUserProductId());

        GeneralCourseResponse nCourseResponse = new GeneralCourseRequest(sharkModel.getUserProductId(),
                lineSource).load();
        if (nCourseResponse == null) {
            showToast("未找到相关课程");
            return;
        }

        GeneralNode generalNode = new GeneralNodeQuery(UserUtils.getUserId(),
                lastLearning.getProductId(),
                lastLearning.getCourseId()).queryNode(
                lastLearning.getCourseId(),
                lastLearning.getNodeId());
        if (generalNode == null) {
            showToast("未找到相关课程");
            return;
        }
        //数据获取到了，开始查询当前课程
        sharkModel.setProductId(nCourseResponse.getObj().getProductId());
        sharkModel.setCourseId((int) nCourseResponse.getObj().getCourseId());
        List<GeneralCourse> courses = nCourseResponse.getObj().getCourses();

        Map<String, String> urlDefs = nCourseResponse.getObj().getLeafNodeUrlDefs();
        GeneralCourse course = null;
        for (GeneralCourse generalCourse : courses) {
            if (generalCourse.getLearningSubjectId() == generalNode.getLearningSubjectId()) {
                course = generalCourse;
                break;
            }
        }

        // No matching subject: unlike the other misses, this returns without a toast.
        if (course == null) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentCourse", course);
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) urlDefs);
        bundle.putLong("lastNodeId", lastLearning.getNodeId());
        // The order number comes from the local KaoYan course query, not from the response.
        sharkModel.setOrderNo(kaoYanCourse.getOrderNo());
        bundle.putSerializable("sharkModel", sharkModel);
        //跳转到课程activity
        if (lineSource == 20002) {
            intent.setClass(getContext(), KaoYan2019NodeActivity.class);
        }else if (lineSource == 20006) {
            intent.setClass(getContext(), KaoYan2020NodeActivity.class);
        }
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Loads the ChuGuo module list for the user product, finds the module matching the last record
     * and starts ChuGuoCourseNodeActivity1 with a copy of it.
     */
    private void openChuGuoCourse(SharkModel sharkModel) {
        ChuGuoCourseRequest chuGuoCourseRequest = new ChuGuoCourseRequest(UserUtils.getUserId(), sharkModel.getUserProductId());
        ChuGuoCourseResponse chuGuoCourseResponse = chuGuoCourseRequest.load();

        if (chuGuoCourseResponse == null) {
            showToast("未找到相关课程");
            return;
        }

        List<ChuGuoModule> modules = chuGuoCourseResponse.getObj().getModules();
        Map<String, String> leafNodeUrlDefs = chuGuoCourseResponse.getObj().getLeafNodeUrlDefs();

        //判断 lastLearning 中模块是否存在；
        int idx = -1;
        // The record's course id may hold either a module id or a course id, so each module is
        // checked against both and the first match wins. If nothing matches, idx stays -1 and the
        // method returns with no toast.
        for (int i = 0; modules != null && i < modules.size(); i++) {
            if (chuGuoCourseResponse.getObj().getModules().get(i).getModuleId() == lastLearning.getCourseId()) {
                idx = i;
                break;
            } else if (chuGuoCourseResponse.getObj().getModules().get(i).getCourseId() == lastLearning.getCourseId()) {
                idx = i;
                break;
            }
        }


        if (idx >= 0) {
            if (modules != null && modules.size() != 0) {
                // A fresh module carries the product id and order number from sharkModel plus the
                // matched module's ids and name, rather than passing the response's module object.
                ChuGuoModule module = new ChuGuoModule();
                module.productId = sharkModel.getProductId();
                module.orderNo = sharkModel.getOrderNo();
                module.setUserProductId(modules.get(idx).getUserProductId());
                module.setName(modules.get(idx).getName());
                module.setCourseId(modules.get(idx).getCourseId());
                module.setModuleId(modules.get(idx).getModuleId());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
                // lastNodeId is boxed and stored as Serializable here, while the other open
                // methods use putLong.
                bundle.putSerializable("lastNodeId", lastLearning.getNodeId());
                bundle.putSerializable("currentModule", module);
                bundle.putSerializable("sharkModel", sharkModel);
                intent.setClass(getContext(), ChuGuoCourseNodeActivity1.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            } else {
                showToast("未找到相关课程");
            }
        }
    }

    /**
     * Loads the older course list for the product's account and picks which category to open.
     */
    private void openOldCourse(IxleriaModel ixleriaModel) {
        IxleriaCourseRequest courseRequest = new IxleriaCourseRequest(UserUtils.getUserId(), ixleriaModel.getAccountId());
        IxleriaResponse ixleriaCourse = courseRequest.load();

        if (ixleriaCourse == null || ixleriaCourse.getObj() == null || ixleriaCourse.getObj().getCategoryList() == null) {
            showToast("未找到相关课程");
            return;
        }
        IxleriaCourse currentCourse = null;
        // At 100 percent the last category is opened. Otherwise, a positive course id in the
        // record is matched against service ids, and without one the first category that has
        // course units is used.
        if (ixleriaCourse.getObj().getProgressPercent() == 100) {
            //已经学完了
            currentCourse = ixleriaCourse.getObj().getCategoryList().get(ixleriaCourse.getObj().getCategoryList().size() - 1);
        } else {
            if (lastLearning.getCourseId() > 0) {
                for (IxleriaCourse course : ixleriaCourse.getObj().getCategoryList()) {
                    if (course.getServiceId() == lastLearning.getCourseId()) {
                        currentCourse = course;
                        break;
                    }
                }
            } else {
                for (IxleriaCourse course : ixleriaCourse.getObj().getCategoryList()) {
                    if (course.getCourseUnitList() != null &&
                            course.getCourseUnitList().size() > 0) {
                        currentCourse = course;
                        break;
                    }
                }
            }
        }
        // No matching category means nothing opens and no toast is shown.
        if (currentCourse != null) {

            Intent intent = new Intent(getContext(), IxleriaCourseNodeActivity.class);

            Bundle bundle = new Bundle();
            bundle.putLong("service_id", currentCourse.getServiceId());
            bundle.putLong("account_id", ixleriaModel.getAccountId());
            bundle.putString("product_name", ixleriaModel.getName());
            bundle.putString("intent_key_course_name", currentCourse.getName());

            // The record's node id is passed as the unit to resume at.
            bundle.putLong("lastUnitId", lastLearning.getNodeId());
            intent.putExtras(bundle);
            getContext().startActivity(intent);

        }
    }

    /**
     * Callers run on the executor thread, so the toast is posted to the main thread.
     */
    private void showToast(final String message) {

        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                IxleriaApp.toast(message);
            }
        });
    }

    /**
     * 保存服务器返回的上次学习信息
     */
    private void saveLastLearning(LastLearningResponse response) {
        //保存StudyRecord 最后一次学习记录
        StudyRecord record = new StudyRecord(null, UserUtils.getUserId(),
                response.getObj().getUserProductId(),
                response.getObj().getCourseId(),
                0,
                response.getObj().getNodeId(),
                response.getObj().getNodeProcess());
        // Stores the server's node progress as a StudyRecord for this user, user product, course
        // and node, before the LastLearning row is written.
        new StudyRecordDataSource().insert(record);

        //保存到LastLearning 数据库中
        LastLearning lastLearning = new LastLearning(
                UserUtils.getUserId(),
                response.getObj().getUserProductId(),
                response.getObj().getCourseId(),
                response.getObj().getLastLearningSubjectId(),
                response.getObj().getNodeId());
        // The timestamp is the server's update time rather than the device clock. loadLastLearning
        // reads the latest record by time right after this insert.
        lastLearning.setTimeStamp(response.getObj().getUpdateTime());//记录最新的时间戳
        lastLearning.insert();
    }

}
