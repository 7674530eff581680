/*
 * Builds one list label per country entry; on a tap it reparses the tapped entry into a Country,
 * returns it to the caller and closes.
 */
package com.ixleria.android.ucenter.global;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.model.Country;

/**
 * Picks the country of a phone number from R.array.countries ("name|code|key" items) and returns
 * it as result 10011 with the extra "key_country".
 */
public class CountryActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.login_choose_country));
        final String[] items = getResources().getStringArray(R.array.countries);
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // The bar is escaped because split takes a regex; an entry such as "Name|1|key" gives
            // the label "Name +1". Each entry needs at least two fields here and three when
            // tapped.
            String[] parts = items[i].split("\\|");
            labels[i] = parts[0] + " +" + parts[1];
        }
        ListView list = (ListView) findViewById(R.id.lv_country);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels and items share indexes, so the list position picks the entry directly;
                // the name field is not carried into the Country.
                String[] parts = items[position].split("\\|");
                Country country = new Country();
                country.setCountryCode(parts[1]);
                country.setCountryKey(parts[2]);
                Intent data = new Intent();
                data.putExtra("key_country", country);
                // LoginActivity reads this result only for its request 10010 with result code
                // 10011.
                setResult(10011, data);
                finish();
            }
        });
    }
}
