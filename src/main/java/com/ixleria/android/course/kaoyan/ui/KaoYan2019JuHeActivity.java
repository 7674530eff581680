package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.request.KaoYanCourseRequest;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * A 2019 KaoYan product's courses: the season's courses of its product line (extras seasonId,
 * productLine, title), from the server. The full KaoYan home (KaoYanJuHeActivity) is not in the build.
 */
public class KaoYan2019JuHeActivity extends BaseActivity {

    private Disposable disposable;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title", ""));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_course_entry)).setAdapter(adapter);
        final TextView empty = (TextView) findViewById(R.id.txt_course_entry_empty);
        disposable = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                final Object[] result = new Object[1];
                new KaoYanCourseRequest(0, UserUtils.getUserId(), extras.getInt("seasonId"), extras.getInt("productLine"))
                        .load(new LoadCallback() {
                            @Override
                            public void onLoadSuccess(Object data) {
                                result[0] = data;
                            }

                            @Override
                            public void onLoadFail(IxleriaException e) {
                                result[0] = e.getErrorMessage();
                            }
                        }, true);
                return result[0];
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) {
                if (result instanceof KaoYanCourseResponse) {
                    KaoYanCourseResponse response = (KaoYanCourseResponse) result;
                    if (response.getObj() != null && response.getObj().getCourses() != null) {
                        for (KaoYanCourse course : response.getObj().getCourses()) {
                            adapter.add(course.getName());
                        }
                    }
                } else {
                    empty.setText(String.valueOf(result));
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }
}
