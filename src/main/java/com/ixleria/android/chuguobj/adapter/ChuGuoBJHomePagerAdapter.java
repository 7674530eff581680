/*
 * Pager adapter whose pages are built lazily through a ViewEngine: instantiateItem returns a
 * holder at once, the engine later reports the page's render type, and only a
 * ChuGuoBJPagerResponse type creates a render, adds its view to the container and starts the data
 * load. The same callback then relays load start, success and error to that render. destroyItem
 * undoes this and tolerates a holder that never received a view or render.
 */
package com.ixleria.android.chuguobj.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.chuguobj.home.ChuGuoBJPagerRender;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.f.LoaderCallbacks.LoadCallback;
import com.ixleria.android.f.ViewEngine;

import net.ixleria.lib.net.IxleriaException;

/**
 * One page per week of the study-abroad class: each page is a {@link ChuGuoBJPagerRender} whose
 * data the engine loads for that week.
 */
public class ChuGuoBJHomePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final ViewEngine engine;
    /**
     * Page count, changed only through refresh, which also asks the pager to rebuild.
     */
    private int pages;

    public ChuGuoBJHomePagerAdapter(LayoutInflater inflater, ViewEngine engine, int pages) {
        this.inflater = inflater;
        this.engine = engine;
        this.pages = pages;
    }

    public void refresh(int pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page whose render type has not arrived still has a null view, so no view matches it
        // until it is built.
        return view == ((Page) object).view;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Page page = new Page();
        engine.LoadRenderType(position, new LoadCallback() {
            @Override
            public void onRenderTypeLoaded(Object renderType) {
                if (renderType instanceof ChuGuoBJPagerResponse) {
                    page.render = new ChuGuoBJPagerRender();
                    page.render.onCreate(engine);
                    page.view = page.render.onCreateView(inflater, container, null);
                    container.addView(page.view);
                    // Passes this same callback to the data load, so onLoadStart and the results
                    // below reach this page's render.
                    engine.loadData(position, this);
                }
            }

            @Override
            public void onLoadStart() {
                page.render.onDataLoading();
            }

            @Override
            public void onLoadSuccess(Object data) {
                page.render.onDataLoadSuccess(data);
            }

            @Override
            public void onLoadError(IxleriaException e) {
                page.render.onDataLoadError(e);
            }
        });
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = (Page) object;
        if (page.view != null) container.removeView(page.view);
        if (page.render != null) page.render.onDestroy();
        // Drops the engine's loader for this position even when the page was never built.
        engine.removeDataLoader(position);
    }

    private static class Page {
        ChuGuoBJPagerRender render;
        View view;
    }
}
