/*
 * Mutable request description read by HttpHelper: the method string is matched against METHOD_GET
 * or METHOD_POST, along with the URL, the timeout in milliseconds and the response charset.
 */
package net.renretix.timer.update;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;

public final class HttpRequest {
	
	public static String METHOD_GET = "get";
	public static String METHOD_POST = "post";

	public String method = "";
	public String url = "";
	/**
	 * 暂时只支持NameValuePair方式提交
	 */
	private List params = new ArrayList();

	public boolean cacheEnabled = false;// 缓存暂时没有做
	public boolean debugEnabled = false;
	public int timeout = 30000;
	public String encoding = "UTF-8";

	/**
	 * 获得请求参数
	 */
	public final String encodeParams() {
		String s ="";
		try{
			// Params are always encoded as UTF-8; the encoding field only governs how the response
			// is decoded. Any error gives an empty string.
			s = EntityUtils.toString(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch(Exception e){
			s="";
		}
		return s;
	}
}
