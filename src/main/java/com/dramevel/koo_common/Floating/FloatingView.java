/*
 * Fills a RelativeLayout from the floatingview layout resource, sets its two text views to a given
 * name and id, and raises itself to the front; FloatingManager creates it and moves it around.
 */
package com.dramevel.koo_common.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.ResourceIds;

/**
 * 模拟示音符号的控件，主要作用是提示录播对象。
 */
public class FloatingView extends RelativeLayout {
	private TextView nameView, idView;

	public FloatingView(Context context, String name, String id) {
		super(context);
		initViews(context, name, id);
	}

	/**
	 * This constructor inflates nothing, so nameView and idView stay null.
	 */
	public FloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化操作
	 */
	private void initViews(Context context, String name, String id) {
		LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.floatingview, this);
		nameView = (TextView) findViewById(ResourceIds.ViewIds.studentName);
		idView = (TextView) findViewById(ResourceIds.ViewIds.studentId);
		nameView.setText(name);
		idView.setText(id);
		bringToFront();
	}

}
