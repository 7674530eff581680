/*
 * Lists a study-abroad class's service names by asking the server once in onCreate with the
 * session id plus the product id and order number from the launch extras. Each service's name
 * becomes a row in a plain list; on failure the library's error message is shown in the
 * empty-state text instead. Nothing is cached, so every launch repeats the request.
 */
package com.ixleria.android.chuguobj.cgbjservice;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.api.MainApiProvider;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A study-abroad class's services (extras product_id, orderNo, title), from the server.
 */
public class CGBJClassServiceActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extras bundle is replaced by an empty one, giving product id 0, order number
        // "0" and an empty title below.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title", ""));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_course_entry)).setAdapter(adapter);
        final TextView empty = (TextView) findViewById(R.id.txt_course_entry_empty);
        Map<String, String> map = new HashMap<>();
        map.put("sid", UserUtils.getSid());
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        // The sid map goes through the manager's getRequestMap before the call; product id and
        // order number are passed as separate arguments.
        manager.requestByRxJava(MainApiProvider.getMainApi().getChuGuoServices(extras.getLong("product_id"),
                extras.getString("orderNo", "0"), manager.getRequestMap(map)), new RequestCallback2<CGBJServiceResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(CGBJServiceResponse response) {
                // A null list adds no rows and shows no message, leaving the screen blank.
                if (response.getObj() != null) {
                    for (CourseServiceModel service : response.getObj()) {
                        adapter.add(service.getName());
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                empty.setText(exception.getErrorMessage());
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
