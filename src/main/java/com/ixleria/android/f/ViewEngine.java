package com.ixleria.android.f;

import com.ixleria.android.f.LoaderCallbacks.LoadCallback;

/**
 * The host of a paged view: it says which page render a page gets and loads each page's data,
 * answering through the page's {@link LoadCallback}.
 */
public interface ViewEngine {

    void LoadRenderType(int loadId, LoadCallback loadCallback);

    void loadData(int loadId, LoadCallback loadCallback);

    void removeDataLoader(int loadId);

    int getIsLiveType();

    void refreshViewPager();

    void destroy();
}
