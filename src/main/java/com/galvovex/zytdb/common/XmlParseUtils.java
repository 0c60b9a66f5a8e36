/*
 * Collects the attributes of each element of one name from a compiled XML resource, one
 * name-to-value map per element.
 */
package com.galvovex.zytdb.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class XmlParseUtils {
	/** The attributes of each element named tag in the xml resource, in document order. */
	public static ArrayList<HashMap<String, String>> getList(Context context, int xmlRes, String tag) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		XmlResourceParser parser = context.getResources().getXml(xmlRes);
		try {
			// Matching elements are collected at any depth, because nesting is not tracked.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					HashMap<String, String> attributes = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					list.add(attributes);
				}
			}
		} catch (XmlPullParserException | IOException e) {
			// A read failure stops the walk but still returns the maps gathered so far, which may
			// be only part of the list.
			Log.w("XmlParseUtils", "cannot read xml " + xmlRes, e);
		} finally {
			// The parser is closed on every path, including after a failure.
			parser.close();
		}
		return list;
	}
}
