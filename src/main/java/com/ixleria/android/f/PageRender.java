package com.ixleria.android.f;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws one page of a {@link ViewEngine}'s pager and shows the data loaded for it.
 */
public interface PageRender {

    void onCreate(ViewEngine viewEngine);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Object savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onDataLoadSuccess(Object object);

    void onDataLoading();
}
