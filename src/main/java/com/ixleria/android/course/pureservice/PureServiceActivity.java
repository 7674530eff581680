/*
 * Base screen for a service list. It sets up a white-titled toolbar and a RecyclerView bound to
 * the services list, then creates and attaches the course presenter in onCreate. Subclasses call
 * super.onCreate before using the presenter, fill services from presenter replies and handle item
 * clicks. onDestroy detaches the presenter and drops it.
 */
package com.ixleria.android.course.pureservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.event.MessageListener;
import com.ixleria.android.listener.OnItemClickListener;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class PureServiceActivity extends BaseActivity implements OnItemClickListener, MessageListener {

	private RecyclerView recyclerView;
	protected PureServiceAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter in initView; subclasses replace it when data
	 * arrives.
	 */
	protected List<CourseServiceModel> services = new ArrayList<>();
	private String title="";
	protected GeneralCoursePresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras is dereferenced with no null
		// check.
		title=getIntent().getExtras().getString("title");
		initView();
		// Created after initView, so the list view is in place before any request can report back.
		presenter=new GeneralCourseRequester();
		presenter.attachView(this);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_general_service;
	}

	private void initView() {
		getCommonPperation().setTitle(title);
		getCommonPperation().setTitleColor(Color.WHITE);
		mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
		mToolbar.setBackgroundResource(R.drawable.bg_course_jianban);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
		adapter=new PureServiceAdapter(this,services);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public Context getContext() {
		// Returns the activity itself as its context.
		return this;
	}

	@Override
	public void toast(String msg) {
		getCommonPperation().showToast(msg);
	}

	@Override
	public void showLoading(){
		super.showLoading();
	}

	@Override
	public void hideLoading(){
		super.hideLoading();
	}

	@Override
	protected boolean isBlackFont() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsTracker.release();
		// The null check keeps repeated teardown harmless, and clearing the field drops the
		// reference to the detached presenter.
		if (presenter != null) {
			presenter.detachView();
			presenter = null;
		}
	}
}
