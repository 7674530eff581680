/*
 * Reads server address lists and a title out of JSON. Each address string of the form host:port is
 * split on its colon and added to an AddrListManager with a third argument of 0. Errors while
 * reading addresses are rethrown unchanged through sneakyThrow. Errors while parsing the root
 * object are printed and turned into null or an empty string.
 */
package com.dramevel.koo_main.utils.json;

import com.dramevel.koo_main.manager.AddrListManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json 工具类
 */
public class JsonUtils {

	/**
	 * 获取服务器地址列表
	 * @param jsonArrayAddr
	 * @return
	 */
	public static AddrListManager getPlayBackServer(JSONArray jsonArrayAddr){
		AddrListManager addrListManager = new AddrListManager();
		try{
			for (int i = 0; i< jsonArrayAddr.length(); i++){
				JSONObject addrObj = (JSONObject)jsonArrayAddr.get(i);
				String addr = String.valueOf(addrObj.get("addr"));
				// Each element must be an object whose "addr" value reads as host:port, so
				// "host:1935" gives host "host" and port 1935; a missing colon or a non-numeric
				// port raises an exception that is rethrown.
				addrListManager.addAddr(addr.split(":")[0],Integer.parseInt(addr.split(":")[1]),0);
			}
		}catch (Exception e){
			throw sneakyThrow(e);
		}

		return addrListManager;
	}

	/**
	 * 根据JSON数据获取地址列表
	 * @param sJsonInfo json数据
	 * @return
	 */
	public static AddrListManager getChatListByJson(String sJsonInfo){
		JSONObject jsonObjRoot = null;
		JSONTokener jsonParser = new JSONTokener(sJsonInfo);
		AddrListManager addrListManager = new AddrListManager();
		try {
			// Input that fails to parse, or whose top value is not a JSON object, returns null
			// instead of throwing.
			jsonObjRoot = (JSONObject) jsonParser.nextValue();
			if (jsonObjRoot == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		JSONArray jsonArrayAddr = null;
		try {
			// Here each element of "addr" must itself be a host:port string, unlike the object
			// elements read by getPlayBackServer.
			jsonArrayAddr = (JSONArray) jsonObjRoot.get("addr");
			for (int i = 0; i < jsonArrayAddr.length(); i++) {
				String addr = (String)jsonArrayAddr.get(i);
				new HashMap<String, Object>();
				addrListManager.addAddr(addr.split(":")[0], Integer.parseInt(addr.split(":")[1]), 0);
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

		return addrListManager;
	}

	/**
	 * 根据JSON数据获取标题数据
	 * @param sJsonInfo
	 * @return
	 */
	public static String getTitle(String sJsonInfo) {
		JSONObject jsonObjRoot = null;
		try {
			JSONTokener jsonParser = new JSONTokener(sJsonInfo);
			jsonObjRoot = (JSONObject) jsonParser.nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObjRoot != null) {
			try {
				String title = "";
				// A missing title gives an empty string, and a non-string title fails the cast and
				// ends in the empty string returned below.
				if(jsonObjRoot.has("title")) {
					title = (String) jsonObjRoot.get("title");
				}
				return title;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 不声明受检异常而原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Casting to the inferred unchecked type lets callers rethrow checked exceptions such as
		// JSONException without declaring them; the method never returns normally.
		throw (T) thrown;
	}
}
