package com.dramevel.koo_main.utils.url;

import android.app.ActivityManager;
import android.content.Context;

import com.dramevel.koo_core.utils.FileUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.utils.StatusUtils;

/**
 * Url处理类，主要是流地址处理
 */
public class UrlUtils {

	/**
	 * 获取直播播放流地址
	 * @param addr 服务器地址
	 * @param port 端口号
	 * @param liveroomsuffix 直播间后缀
	 * @param vidstr vid
	 * @param domain 直播间域
	 * @param stream 流名称的后缀
	 * @return
	 */
	public static String GetMediaUrl(String addr,int port ,String liveroomsuffix,String vidstr ,String domain,String stream){
		//先拼接成字符串
		String mediaUrl = "rtmp://"+addr+":"+port+"/mediaserver/"+domain+liveroomsuffix+vidstr+stream;
		return mediaUrl;
	}
	
	/**
	 * 获取直播播放流地址
	 * @param addr 服务器地址
	 * @param port 端口号
	 * @param streamAppend
	 * @return
	 */
	public static String GetMediaUrl(String addr,int port ,String streamAppend){
		//先拼接成字符串
		String mediaUrl = "rtmp://"+addr+":"+port+streamAppend;  
		//需要免流时使用免流直播地址
		if (StatusUtils.isNeedFreePlay()) {
			// When free play is needed, addr and port are ignored, and this fixed host is used
			// with the same stream path.
			mediaUrl = "rtmp://live.freeplay.example"+streamAppend;
		}
		
		return mediaUrl;
	}
	
	/**
	 * 获取流名称
	 * @param liveroomsuffix 直播间后缀
	 * @param userid userid
	 * @param stream 流固定后缀
	 * @return 流名称
	 */
	public static String GetStreamName(String liveroomsuffix,String userid,String domain,String stream){
		// The result starts with "/", so it can follow host:port in GetMediaUrl(addr, port,
		// streamAppend).
		return "/mediaserver/"+domain+liveroomsuffix+userid+stream;
	}
	
	/**
	 * 获取流名称
	 * @param streamAddr 获取流名称
	 * @return 流名称
	 */
	public static String getStreamName(String streamAddr){
		return "/mediaserver/"+streamAddr;
	}

	/**
	 * 获取录播片Mp4地址
	 * @return
	 */
	public static String getMp4PlayPath(String recordid,String mp4playpath,boolean isUseLocalancache){
		if (isUseLocalancache){
			// The local path is the cache directory joined directly with recordid, and mp4playpath
			// is ignored.
			return FileUtils.getDirPath(SysConstant.localCacheFileRoomPath) + recordid;
		}else{
			return mp4playpath;
		}
	}

	/**
	 * 获取专门下载地址文件路径
	 * @param cxt
	 * @param mResPath
	 * @return
	 */
	public static String getFilePath(Context cxt, String mResPath) {
		String appProcessName = getAppProcessName(cxt);
		// Only for customer "koo" is mResPath replaced, by the external Download folder with the
		// process name in place of ******. An empty process name yields a path with an empty
		// package segment.
		if(AppManager.getParamModule().getCustomer().equals("koo")){
			mResPath = "/storage/emulated/0/Android/data/******/files/Download/".replace("******", appProcessName);
		}
		return mResPath;
	}
	
	/**
	 * 获取当前进程号对应的进程名
	 * 
	 * @param context 上下文
	 * @return 进程名
	 */
	public static String getAppProcessName(Context context) {
		String processName = "";
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Returns "" if the current pid is not in the list.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				return processName;
			}
		}
		return processName;
	}

	/**
	 * 获取路径最后一个斜杠的路径
	 * @param path	/dd/dd
	 * @return		/dd/dd/
	 */
	public static String getForLastSlashPath(String path){
		String resultPath = path;
		// Empty input is returned as it is, not turned into "/". For example, "/dd/dd" becomes
		// "/dd/dd/".
		if(FileUtils.isEmpty(path) || path.endsWith("/")){
			return resultPath;
		}
		resultPath = path+"/";
		return resultPath;
	}
}
