package com.ixleria.android.dayi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.dayi.model.MessageStateResponse;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.DaYIJuHeUnRead;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * Grid of courses for one season and product line. Tapping a course opens its question list with
 * the course's order number and product id.
 */
public class JuHeDaYiActivity extends BaseActivity implements BaseView{

    private GridView gridView;
    private List<KaoYanCourse> courses;
    private CourseListAdapter adapter;
    private DayiPresenter presenter;
    private int seasonId;
    private int productLine;
    private List<DaYIJuHeUnRead> unReadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.seasonId = getIntent().getIntExtra("seasonId",0);
        this.productLine = getIntent().getIntExtra("productLine",0);
        // Unread counts from the intent are applied every time a course list arrives. After a
        // refresh, counts come from the server instead.
        this.unReadList = (List<DaYIJuHeUnRead>) getIntent().getSerializableExtra("productNumList");
        setupViews();
        loadProductList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ju_he_da_yi;
    }

    private void setupViews(){
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        getCommonPperation().setTitle(getString(R.string.dayi));
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new CourseListAdapter(this,courses);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Taps before the list arrives or outside its range are ignored.
                if(courses != null && i >= 0 && i < courses.size()){
                    KaoYanCourse course = courses.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo",course.getOrderNo());
                    bundle.putLong("product_id",course.getProductId());
                    Intent intent = new Intent(JuHeDaYiActivity.this,MyProblemLsitActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadProductList(){
        presenter = new DayiPresenterImpl();
        presenter.attachView(this);
        showLoading();
        presenter.loadCourses(seasonId,productLine);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the course list may not have arrived yet
        if (courses == null) {
            return;
        }
        // Ids are joined with commas and no trailing comma, e.g. 11,12,13.
        StringBuilder productIds = new StringBuilder();
        for (int i = 0; i < courses.size(); i++) {
            if(i == courses.size() - 1){
                productIds.append(courses.get(i).getProductId());
            }else {
                productIds.append(courses.get(i).getProductId() + ",");
            }
        }
        presenter.loadMessageState(productIds.toString());
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    public Context getContext() {
        return JuHeDaYiActivity.this;
    }

    @Override
    public void toast(String message) {
        IxleriaApp.toast(message);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        switch (messageEvent.what){
            case 50001:
                this.courses = (List<KaoYanCourse>) messageEvent.data;
                // For an empty list only the empty view is shown. The adapter keeps whatever it
                // already had.
                if(courses == null || courses.size() == 0){
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }else {
                    if (unReadList != null && unReadList.size() > 0) {
                        for ( DaYIJuHeUnRead daYIJuHeUnRead:unReadList) {
                            for (KaoYanCourse course : courses) {
                                // If a product id appears more than once in the unread list, the
                                // later entry wins.
                                if (daYIJuHeUnRead.getProductId() == course.getProductId()) {
                                    course.unRead = daYIJuHeUnRead.getNum();
                                }
                            }
                        }
                    }
                    adapter.setCourses(courses);
                }
                break;
            case 50003:
                // The counts returned here replace the intent counts for all courses.
                MessageStateResponse.ObjBean objBean = (MessageStateResponse.ObjBean) messageEvent.data;
                List<MessageStateResponse.ObjBean.ProductNumListBean> objBeans = objBean.getProductNumList();
                applyUnReadCounts(objBeans);
                adapter.setCourses(courses);
                break;
            default:
                break;
        }
    }

    private void applyUnReadCounts(List<MessageStateResponse.ObjBean.ProductNumListBean> objBeans) {
        // Every count is reset first, so a course missing from the response shows no unread count,
        // and an empty response clears them all.
        if(objBeans == null || objBeans.size() == 0){
            for(KaoYanCourse course: courses){
                course.unRead = 0;
            }
            return;
        }
        for(KaoYanCourse course: courses){
            course.unRead = 0;
        }
        for(KaoYanCourse course: courses){
            for(MessageStateResponse.ObjBean.ProductNumListBean objBean: objBeans){
                // If a product id repeats in the response, the last entry's count is kept.
                if(objBean.getProductId() == course.getProductId()){
                    course.unRead = objBean.getNum();
                }
            }
        }
    }
}
