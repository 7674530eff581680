/*
 * Tracks how long a user watches a live class and reports it in fixed time windows. start()
 * schedules a repeating Timer task, handed this object as its TimerListener. Each onTimer call
 * sends the span from the window start to now as an ordered broadcast to this app's own package.
 * It then makes now the start of the next window. reportProForClassStop sends the final partial
 * span, and initData must set the Activity before anything is sent.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_core.utils.timer.ReportTimerTask;
import com.dramevel.koo_core.utils.timer.TimerListener;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

/**
 * 全时直播用户上报逻辑，Timer默认60秒
 */
public class UserLiveReport implements TimerListener{
	//开始录制时间
	private  Date startRecodDate = null;
	//最后录制时间
	private Date lastReocdDate;
	//定时器
	private Timer mTimer;
	//Timer间隔时间 时间单位为 s秒
	private int ts = 60;
	//直播ID
	private String liveid;
	//用户userID
	private String userid;
	//sep
	private String sep;
	//产品对象
	private  Object proObj;
	/**
	 * Serves as both the broadcast sender and the source of the package name reports are limited
	 * to; while it is null, neither report method sends anything.
	 */
	private Activity activity;
	
	private UserLiveReport(){}
	
	/**
	 * 获取UserLiveReport的实例
	 * @return
	 */
	public static UserLiveReport getInstance() {
		return Singleton.INSTANCE.getInstance();
	}
	
	/**
	 * 初始化全部必传数据
	 * @param proObj 产品对象
	 * @param liveid
	 * @param userid 用户userID
	 */
	public void initData(Activity act,Object proObj,String liveid,String userid,String sep,int Timerts){
		this.activity = act;
		this.proObj = proObj;
		this.liveid = liveid;
		this.userid = userid;
		this.sep = sep;
		// Clearing the start time makes a timer that is still running skip its ticks until start()
		// runs again; a new ts only changes the schedule at the next start().
		startRecodDate = null;
		this.ts = Timerts;
	}
 
	/**
	 * 私有方法，上报直播数据
	 */
	private void reportPro() {
			Date beginDate = startRecodDate;
			if(beginDate != null) {
			// The send time becomes the end of this window, and onTimer then reuses it as the next
			// window's start, so consecutive reports cover back-to-back spans.
			lastReocdDate = new Date();
			if(activity != null){
				Intent intent = new Intent();
				intent.setAction(ReportConfig.liveReportReceiver);
				// Only this app's own receivers get the report.
				intent.setPackage(activity.getPackageName());
				Bundle bundle = new Bundle();
				// proObj must implement Serializable, or this cast throws ClassCastException.
				bundle.putSerializable("proObj",(Serializable)proObj);
				// Both timestamps are whole seconds since the epoch, truncated by integer
				// division.
				bundle.putLong("begints", beginDate.getTime()/1000);  //进入时间
				bundle.putLong("endts", lastReocdDate.getTime()/1000); //退出时间
				// A negative interval is written back to the field as its absolute value before it
				// is reported.
				if(ts < 0) ts = Math.abs(ts);
				bundle.putInt("ts", ts); //间隔时间
				bundle.putString("liveid", liveid);
				bundle.putString("userid", userid);
				bundle.putString("sep", sep);
				intent.putExtras(bundle);
				activity.sendOrderedBroadcast(intent, null);
			}
		}
	}
	
	/**
	 * Sends one last report from the current window start up to now, with ts set to the real
	 * elapsed seconds instead of the timer interval; unlike reportPro it also needs proObj set,
	 * and it neither stops the timer nor clears the start time.
	 */
	public void reportProForClassStop (){
		if(startRecodDate != null){
			lastReocdDate = new Date();
			if(activity != null && proObj != null){
				Intent intent = new Intent();
				intent.setAction(ReportConfig.liveReportReceiver);
				// Only this app's own receivers get the report.
				intent.setPackage(activity.getPackageName());
				Bundle bundle = new Bundle();
				bundle.putSerializable("proObj",(Serializable)proObj);
				bundle.putLong("begints", startRecodDate.getTime()/1000);  //进入时间
				bundle.putLong("endts", lastReocdDate.getTime()/1000); //退出时间
				// Each time is truncated to seconds before subtracting, so a start at 1000.4 s and
				// a stop at 1037.9 s give 1037 - 1000 = 37.
				int elapsedSeconds = (int)((lastReocdDate.getTime()/1000) - (startRecodDate.getTime()/1000));
				if(elapsedSeconds < 0) elapsedSeconds = Math.abs(elapsedSeconds);
				bundle.putInt("ts", elapsedSeconds); //间隔时间
				bundle.putString("liveid", liveid);
				bundle.putString("userid", userid);
				bundle.putString("sep", sep);
				intent.putExtras(bundle);
				activity.sendOrderedBroadcast(intent, null);
			}
		}
	}
	
	
	/**
	 * 启动定时器
	 */
	public synchronized void start(){
		// Cancelling any earlier timer first keeps a single schedule active; stop() also clears
		// the start time, which is set again only after the new schedule exists.
		stop();
		mTimer = new Timer();
		ReportTimerTask timer = new ReportTimerTask(this);
		// ts is in seconds, and both the first delay and the period are ts*1000 ms, so with the
		// default 60 the first tick comes one minute after start().
		mTimer.schedule(timer, ts*1000, ts*1000);
		startRecodDate = new Date();
	}
	
	/**
	 *  关闭定时器
	 */
	public synchronized void stop(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
			// The start time is cleared only inside this check, so calling stop() with no timer
			// leaves it as it is.
			startRecodDate = null;
		}
		
	}

	@Override
	public synchronized void onTimer() {
		// Ticks that arrive after initData or stop() cleared the start time send nothing.
		if(startRecodDate == null) return;
		reportPro();
		startRecodDate = lastReocdDate;
	}
	
	//枚举方式实现单例模式
	public enum Singleton {
		INSTANCE;
		private UserLiveReport singleton;
		//JVM会保证此方法绝对只调一次
		private Singleton() {
			// The enum constant is built once, so every getInstance() call returns the same
			// UserLiveReport.
			singleton = new UserLiveReport();
		}

		public UserLiveReport getInstance() {
			return singleton;
		}
	}
}
