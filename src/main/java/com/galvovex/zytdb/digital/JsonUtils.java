/*
 * Converts a JSON object's text into a map of its members; toHashMap is a second name for
 * json2Map.
 */
package com.galvovex.zytdb.digital;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JsonUtils {
	/** A JSON object's members, each value as text. */
	public static HashMap<String, String> json2Map(String json) throws JSONException {
		// Text that is not a JSON object throws JSONException to the caller; ReaderHelper logs it
		// and skips that article.
		JSONObject object = new JSONObject(json);
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, object.getString(key));
		}
		return map;
	}

	public static HashMap<String, String> toHashMap(String json) throws JSONException {
		return json2Map(json);
	}
}
