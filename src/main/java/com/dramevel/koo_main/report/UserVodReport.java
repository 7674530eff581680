/*
 * Holds the identifiers of one on-demand viewing session and sends playback progress as an ordered
 * broadcast to this app's own package. It uses the same action as the live report. initData must
 * be called on the shared instance before report() sends anything.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 点播用户上报逻辑
 */
public class UserVodReport {
	//直播ID
	private String liveid;
	//用户userID
	private String userid;
	//sep
	private String sep;
	//产品对象
	private Object proObj;
	//context 上下文
	private Activity activity;
	private UserVodReport(){}
	
	/**
	 * 获取UserVodReport的实例
	 * @return
	 */
	public static UserVodReport getInstance() {
		return UserVodReport.Singleton.INSTANCE.getInstance();
	}
	
	/**
	 * 初始化全部必传数据
	 * @param proObj 产品对象
	 * @param liveid
	 * @param userid
	 */
	public void initData(Activity act,Object proObj,String liveid,String userid,String sep){
		this.activity = act;
		this.proObj = proObj;
		this.liveid = liveid;
		this.userid = userid;
		this.sep = sep;
	}
	
	/**
	 * Sends nothing until both the Activity and the product object are set; proObj must implement
	 * Serializable or the cast throws, and percent and total time pass through unchanged.
	 */
	public void report(int percent,long videototaltime) {
		if(proObj != null && activity != null){
			Intent intent = new Intent();
			intent.setAction(ReportConfig.liveReportReceiver);
			// Only this app's own receivers get the report.
			intent.setPackage(activity.getPackageName());
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("proObj",(Serializable)proObj);
			bundle.putInt("percent", percent);
			bundle.putString("liveid", liveid);
			bundle.putString("userid", userid);
			bundle.putString("sep", sep);
			bundle.putLong("time", videototaltime);
			intent.putExtras(bundle);
			activity.sendOrderedBroadcast(intent, null);
		}
		
	}
	
	//枚举方式实现单例模式
	public enum Singleton {
		INSTANCE;
		private UserVodReport singleton;
		//JVM会保证此方法绝对只调一次
		private Singleton() {
			singleton = new UserVodReport();
		}

		public UserVodReport getInstance() {
			return singleton;
		}
	}
}
