/*
 * Shows a settings panel's dialog when this view is clicked and closes it on the next click. The
 * dialog closes by itself after 5 seconds without a tap. A layout listener keeps the panel near
 * this view's top-right corner in window coordinates. The dialog's background and small-screen
 * toggles are passed to their own listeners. Each click, toggle or tap inside the dialog also
 * calls SettingClickListener.onClick.
 */
package com.dramevel.koo_common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.dialog.SettingDialog;
import com.dramevel.koo_common.panel.SettingPanel;
import com.dramevel.koo_common.statusbar.DensityUtil;

public class SettingView extends RelativeLayout {
	private Context context;
	private int viewX, viewY, height, width;
	/**
	 * Despite the name this is a SettingPanel; the methods below reach the actual dialog through
	 * getDialog().
	 */
	private SettingPanel settingDialog;
	private SettingClickListener listener;
	private CheckedListener checkListener = null;
	private LittleWindowListener littleWindowListener = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the view, which runs
	 * the delayed dismiss.
	 */
	private Handler handler = new Handler();

	public SettingView(Context context) {
		super(context);
		initView(context);
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context _context) {
		context = _context;
		settingDialog = new SettingPanel(context);
		setupListeners();
	}

	// 设置监听
	private void setupListeners() {
		setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A click while the dialog is open closes it; the pending dismiss stays posted and
				// later cancels an already closed dialog.
				if (settingDialog.getDialog().isShowing()) {
					settingDialog.getDialog().cancel();
				} else {
					SettingDialog dialog = settingDialog.getDialog();
					dialog.show();
					VdsAgent.showDialog((Dialog) dialog);
					// Removing before posting leaves at most one pending dismiss, so every opening
					// restarts a full 5 second timer.
					handler.removeCallbacks(dismissRunnable);
					handler.postDelayed(dismissRunnable, 5000);
				}
				// The listener is told on both opening and closing.
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int[] location = new int[2];
						getLocationInWindow(location);
						viewX = location[0];
						viewY = location[1];
						height = getHeight();
						width = getWidth();
						// Recomputing on every layout pass keeps the panel anchored when this view
						// moves or resizes.
						updatePosition();
					}
				});
		// These dialog listeners are set once during construction, and each forwards to whichever
		// outer listener is set at the time of the event.
		settingDialog.getDialog()
				.setBackgroundListener(
						new SettingDialog.BackgroundListener() {

							@Override
							public void onBackgroundChanged(boolean isChecked) {
								if (checkListener != null) {
									checkListener.isChecked(isChecked);
								}
								if (listener != null) {
									listener.onClick();
								}
							}
						});

		settingDialog.getDialog().setSmallScreenListener(
				new SettingDialog.SmallScreenListener() {

					@Override
					public void onSmallScreenChanged(boolean isChecked) {
						if (littleWindowListener != null) {
							littleWindowListener.isShowLWindow(isChecked);
						}
						if (listener != null) {
							listener.onClick();
						}
					}
				});
		settingDialog.getDialog().setRootClickListener(
				new SettingDialog.RootClickListener() {

					@Override
					public void onRootClick() {
						// Any tap inside the dialog pushes the auto-dismiss back to 5 seconds from
						// now.
						handler.removeCallbacks(dismissRunnable);
						handler.postDelayed(dismissRunnable, 5000);
						if (listener != null) {
							listener.onClick();
						}
					}
				});

	}

	/**
	 * Field initializers run before the constructor body, so this runnable already exists when
	 * initView wires the click listener.
	 */
	private Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			settingDialog.getDialog().cancel();
		}
	};

	public void setOnSettingViewListener(SettingClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 改变界面风格
	 */
	public void applyTheme(boolean isDark, boolean isShowlWindow) {
		// Only this button's background changes with isDark; the second flag goes to the panel as
		// its style.
		if (isDark) {
			setBackgroundResource(ResourceIds.DrawableIds.player_skin_setting_black_22_n);
		} else {
			setBackgroundResource(ResourceIds.DrawableIds.player_skin_setting_white_22_n);
		}
		settingDialog.setStyle(isShowlWindow);
	}

	public void setWindowStatus(boolean showed) {
		if (settingDialog != null) {
			settingDialog.setWindowStatus(showed);
		}
	}

	public void setIsInBack(boolean backed) {
		if (settingDialog != null) {
			settingDialog.setIsInBack(backed);
		}
	}

	public void hide() {
		if (settingDialog != null) {
			settingDialog.dismiss();
		}
	}

	private void updatePosition() {
		if (settingDialog != null) {
			// The panel's x is this view's right edge minus 114 dp and its y is 4 dp below this
			// view's top. With viewX=900, width=100 and 342 px for 114 dp, x is 658.
			settingDialog.setLocation(
					viewX + width - DensityUtil.dip2px(context, 114f), viewY
							+ DensityUtil.dip2px(context, 4f));
		}
	}

	public void setIsShowlittleWindowListener(
			LittleWindowListener listener) {
		littleWindowListener = listener;
	}

	public interface SettingClickListener {
		void onClick();
	}

	public interface LittleWindowListener {
		void isShowLWindow(boolean isShow);
	}

	public void setIsBackgroundCheckListener(CheckedListener listener) {
		checkListener = listener;
	}

	public interface CheckedListener {

		void isChecked(boolean isChecked);
	}

}
