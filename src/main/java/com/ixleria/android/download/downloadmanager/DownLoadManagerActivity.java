/*
 * Runs a two-tab download screen: the first tab shows a fragment of downloaded items, and the
 * second shows a queue fragment that is created only when that tab is first opened and shares the
 * same container. Tab clicks switch fragments with hide and show instead of replacing them, so
 * each fragment keeps its state, and the activity tells the queue fragment which tab (1 or 2) is
 * current. The options menu's delete and cancel items follow edit mode and whether the visible tab
 * has items. initTabs must run before initFragments, because initFragments may click the queue
 * tab.
 */
package com.ixleria.android.download.downloadmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.download.downloadmanager.downloadqueue.DownLoadQueueFragment;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.cache.CacheCleaner;

/**
 * 下载管理页面
 * 包含已下载和缓存队列两个部分
 */

public class DownLoadManagerActivity extends BaseActivity {

	private TextView tabManager;
	private TextView tabQueue;
	/**
	 * Each tab click starts a new transaction, because one that is already committed cannot be
	 * used again.
	 */
	private FragmentTransaction transaction = null;
	private DownLoadManagerFragment managerFragment;
	private DownLoadQueueFragment queueFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs();
		initFragments();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_down_load_manager;
	}



	private void initTabs(){
		tabManager = (TextView)findViewById(R.id.txt_tab1);
		tabQueue = (TextView)findViewById(R.id.txt_tab2);
		tabManager.setOnClickListener(this);
		tabQueue.setOnClickListener(this);
		// Selecting the first tab matches the manager fragment, which is shown first.
		tabManager.setSelected(true);
	}

	private void initFragments(){
		managerFragment = DownLoadManagerFragment.newInstance();
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Removes fragments left in content_layout after the activity is recreated, so the new
		// manager fragment is not laid over an old copy.
		if (fragmentManager.getFragments() != null) {
			for (Fragment restored : fragmentManager.getFragments()) {
				if (restored != null && restored.getId() == R.id.content_layout) {
					transaction.remove(restored);
				}
			}
		}
		transaction.add(R.id.content_layout, managerFragment);//先显示已下载
		transaction.commit();
		//无下载任务默认显示缓存页面
		if(!DownLoadQueue.getInstance().hasDownloadTask() || CacheCleaner.isCleaning()){
			tabQueue.performClick();
			queueFragment.currentTab = 2;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//刷新下载管理页面
		if (managerFragment != null){
			managerFragment.refresh();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()){
			case R.id.txt_tab1:
				//显示下载管理页面
				transaction = getSupportFragmentManager().beginTransaction();
				tabManager.setSelected(true);
				tabQueue.setSelected(false);
				// The queue fragment exists only after the second tab has been opened once.
				if (queueFragment != null) {
					transaction.hide(queueFragment);
				}
				transaction.show(managerFragment);
				transaction.commit();

				managerFragment.refresh();
				if(queueFragment != null){
					queueFragment.currentTab = 1;
					queueFragment.exitEditMode();
					queueFragment.onTabChanged();
				}
				break;
			case R.id.txt_tab2:
				transaction = getSupportFragmentManager().beginTransaction();
				tabManager.setSelected(false);
				tabQueue.setSelected(true);
				if(queueFragment == null){
					queueFragment = DownLoadQueueFragment.newInstance();
					transaction.add(R.id.content_layout, queueFragment);
				} else {
					// Calls onResume by hand on the existing fragment, since show does not fire
					// lifecycle callbacks.
					queueFragment.onResume();
				}
				if(managerFragment != null) {
					transaction.hide(managerFragment);
				}
				transaction.show(queueFragment);
				transaction.commit();
				// Leaving the manager tab ends its edit mode, so a selection does not carry over
				// when the tab is shown again.
				if(managerFragment != null){
					managerFragment.exitEditMode();
					managerFragment.onTabHidden();
				}
				if (queueFragment != null){
					queueFragment.currentTab = 2;
					queueFragment.onTabChanged();
				}
				break;
			default:
				break;
		}
	}

	private MenuItem deleteItem;
	private MenuItem cancelItem;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
		deleteItem = menu.findItem(R.id.item_del);
		cancelItem = menu.findItem(R.id.item_cancel);
		// Queue tab active: show delete only if the queue has items, otherwise hide both items.
		if(queueFragment != null){
			if(queueFragment.currentTab == 2){
				if(queueFragment.getItemCount() > 0){
					showDeleteMenuItem();
				}else{//无下载项，隐藏删除按钮
					hideMenuItems();
				}
			}
		}
		if(managerFragment != null){
			// A null queueFragment means the queue tab was never opened, so the manager tab is the
			// one on screen.
			if((queueFragment == null) //进入页面默认显示已下载
					|| (queueFragment != null && queueFragment.currentTab == 1)
					){
				if(managerFragment.isEmpty())//无下载项，隐藏删除按钮
					hideMenuItems();
				else
					showDeleteMenuItem();
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.item_del:
				//显示取消菜单
				cancelItem.setVisible(true);
				deleteItem.setVisible(false);
				if(managerFragment != null && managerFragment.isVisible()){
					managerFragment.setEditMode(true);
				} else if(queueFragment != null && queueFragment.isVisible()){
					queueFragment.setEditMode(true);
				}
				result = true;
				break;
			case R.id.item_cancel:
				//显示删除菜单
				deleteItem.setVisible(true);
				cancelItem.setVisible(false);
				if(managerFragment != null && managerFragment.isVisible()){
					managerFragment.setEditMode(false);
				} else if(queueFragment != null && queueFragment.isVisible()){
					queueFragment.setEditMode(false);
				}
				result = true;
				break;
			default:
				// Items not handled here go to the base class.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	//隐藏删除和取消菜单
	public void hideMenuItems() {
		if(deleteItem != null)
			deleteItem.setVisible(false);
		if(cancelItem != null)
			cancelItem.setVisible(false);
	}

	//显示删除菜单，取消菜单正在显示时不变
	public void showDeleteMenuItem(){
		// Returns early while cancel is visible, so a menu refresh during edit mode does not bring
		// delete back.
		if(cancelItem != null && cancelItem.isVisible()) {
			return;
		}
		if(deleteItem != null)
			deleteItem.setVisible(true);
		if(cancelItem != null)
			cancelItem.setVisible(false);
	}

}
