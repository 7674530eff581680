/*
 * Weex page that reads a URL, a product id and an order number from its intent. It renders the URL
 * with the two values passed as K_PRODUCT_ID and K_ORDER_NO.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.weex.WeexBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 修学服务，weex页面
 */
public class StopLearnActivity extends WeexBaseActivity {

    private String mUrl;
    private long mProductId;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.course_service_xiuxuefuwu));
        mUrl = getIntent().getStringExtra("k_url");
        // This is 0 when k_product_id is absent; the order number stays null if k_order_no is
        // missing and is still put into the options.
        mProductId = getIntent().getLongExtra("k_product_id", 0);
        mOrderId = getIntent().getStringExtra("k_order_no");
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();//各种参数
        options.put("K_PRODUCT_ID", mProductId);
        options.put("K_ORDER_NO", mOrderId);
        loadWeexUrlWithParams(mUrl, options);
    }
}
