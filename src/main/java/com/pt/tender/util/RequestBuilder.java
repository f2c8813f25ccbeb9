/*
 * Turns a request map into JSON text by recursively converting maps, collections, plain values and
 * other objects, whose fields are read by reflection.
 */
package com.pt.tender.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

	/** The request map as JSON text: maps become objects, collections arrays, beans objects of their fields. */
	public static String buildRequest(Map<String, Object> request) {
		try {
			return toJson(request).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object toJson(Object value) throws JSONException, IllegalAccessException {
		if (value == null) {
			// JSONObject.NULL keeps the key present with a JSON null instead of dropping it.
			return JSONObject.NULL;
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
			}
			return object;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		JSONObject object = new JSONObject();
		// Walks from the object's own class up to, but not including, Object; a name already put
		// is skipped, so a subclass field hides an inherited one of the same name.
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Synthetic fields, such as the reference an inner class holds to its outer
				// instance, are left out.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| object.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				object.put(field.getName(), toJson(field.get(value)));
			}
		}
		return object;
	}
}
