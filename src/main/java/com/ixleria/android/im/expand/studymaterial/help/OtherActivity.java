/*
 * Hosts one fragment chosen by the "typeId" extra and titles the screen from the "title" extra.
 * onCreate reads both through getIntentValue, asks OtherFragmentFactory for the fragment and
 * places it in detail_contain; an unknown type id yields null and leaves the container empty. The
 * launching intent must carry extras, because getIntentValue reads them without a null check.
 */
package com.ixleria.android.im.expand.studymaterial.help;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.oldclass.R;

public class OtherActivity extends BaseActivity {
    BaseFragment fragment = null;
    int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because it sets the typeId used on the next line.
        getIntentValue();
        fragment = OtherFragmentFactory.getOtherFragment(typeId);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction replaced = transaction.replace(R.id.detail_contain, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.detail_contain, fragment, replaced);
            replaced.commitAllowingStateLoss();
        }
    }

    private void getIntentValue() {
        Bundle extras = getIntent().getExtras();
        typeId = extras.getInt("typeId");
        String title = extras.getString("title");
        getCommonPperation().setTitle(title);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_other;
    }
}
