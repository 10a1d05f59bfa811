/*
 * Flattens JSON text into raw collections of strings. parseObject turns one object into a
 * key-to-string map, and parseArray turns an array of objects into a list of such maps. Null input
 * or text that fails to parse gives an empty collection.
 */
package net.renretix.timer.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static Map parseObject(String json){
		Map ret=new HashMap();
		if(json!=null){
			try {
				JSONObject obj = new JSONObject(json);
				if(obj.length()!=0){
					Iterator keyIts =obj.keys(); 
					String key;
					while(keyIts.hasNext()){
						key = keyIts.next().toString();
						// optString gives every value as text, for example the number 12 as "12"
						// and a nested array as its JSON text.
						ret.put(key, obj.optString(key));
					}
				}
			} catch (JSONException e) {
			}
		}
		return ret;
	}
	
	public static ArrayList parseArray(String json) {
		ArrayList ret=new ArrayList();
		if(json!=null){
			try {
				JSONArray array=new JSONArray(json);
				if(array.length()!=0){
					String key;
					
					for(int i=0;i<array.length();i++){
						Map map = new HashMap();
						// Each element is read as an object, and its keys go into a fresh map
						// appended in array order.
						JSONObject obj = array.optJSONObject(i);
						Iterator keyIts =obj.keys(); 
						while(keyIts.hasNext()){
							key = keyIts.next().toString();
							map.put(key, obj.optString(key));
						}
						ret.add(map);
					}
				}
			} catch (JSONException e) {
			}
		}
		return ret;
	}
}
