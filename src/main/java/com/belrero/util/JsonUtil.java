/*
 * Reads the status flag and string fields of a server reply and treats a null reply as failure.
 */
package com.belrero.util;

import org.json.JSONObject;

/**
 * Reads the server's replies: {"status": true or false, "msg": text, "data": the result}. A failed
 * request gives a null reply, which counts as failure with an empty msg.
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		// optBoolean gives false when "status" is missing or cannot be read as a boolean.
		return json != null && json.optBoolean("status");
	}

	public static String GetString(JSONObject json, String name) {
		// Missing names give "" rather than null.
		return json == null ? "" : json.optString(name, "");
	}
}
