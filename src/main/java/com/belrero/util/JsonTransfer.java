/*
 * Turns the "data" member of a server reply into a typed object through Gson.
 */
package com.belrero.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonTransfer {

	/**
	 * The reply's "data" read as the given type; null when the reply has no data.
	 */
	public static <T> T fromJson(JSONObject json, Type type) {
		// A missing "data" becomes the text "null", which Gson reads as null. The json argument
		// itself must not be null.
		return new Gson().fromJson(String.valueOf(json.opt("data")), type);
	}
}
