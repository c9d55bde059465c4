/*
 * Turns a JSON response string into a BeanBase envelope holding a code, a message and data, then
 * maps that data onto bean objects by reflection. parseObject creates an instance of the named
 * class and, for each JSON key, calls the public one-argument setter whose name is "set" plus the
 * key with its first letter capitalised. Nested objects and arrays recurse through parseObject and
 * parseList, using the setter's parameter type or its generic element type, or a sibling
 * "<key>_type" value when that type is Object. Failures are printed and returned as null, or as an
 * error envelope, rather than thrown.
 */
package com.fenrolor.utils;

import com.fenrolor.bean.BeanBase;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	
	public static BeanBase parseBaseBean(String jsonStr, String clzName) {
		BeanBase result = new BeanBase();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("respCode")) {
				result.setCode(jsonObject.getInt("respCode"));
			}
			if (jsonObject.has("respMsg")) {
				result.setMsg(jsonObject.getString("respMsg"));
			}
			// Data is mapped only when the code equals 0, so a non-zero respCode leaves data unset
			// even when the JSON carries it.
			if (result.getCode() == 0 && jsonObject.has("data")) {
				Object dataObj = jsonObject.get("data");
				if (dataObj instanceof JSONObject) {
					result.setData(parseObject((JSONObject) dataObj, clzName));
				} else if (dataObj instanceof JSONArray) {
					result.setData(parseList((JSONArray) dataObj, clzName));
				} else {
					result.setData(dataObj);
				}
			}
		} catch (Exception e) {
			// 初始化为默认值
			e.printStackTrace();
			// Any parsing or reflection failure anywhere below, including one inside a nested
			// bean, is reported as code 1 with null data.
			result.setCode(1);
			result.setMsg("解析异常......");
			result.setData(null);
		}
		
		return result;
	}
	
	public static Object parseObject(JSONObject jsonObject, String clzName) {
		// Null or empty objects give null, and a blank class name hands back the JSONObject itself
		// unmapped.
		if (jsonObject == null || jsonObject.length() == 0) return null;
		// 没有类名时原样返回JSONObject
		if (clzName == null || clzName.length() == 0) return jsonObject;
		Object result = null;
		
		try {
			Class<?> clz = Class.forName(clzName);
			result = clz.newInstance();
			
			Method[] methods = clz.getMethods();
			// Methods are keyed by name only, so when getMethods returns several methods with the
			// same name, the one stored last wins.
			Map<String, Method> methodMap = new HashMap<String, Method>();
			for (int i = 0; i < methods.length; i++) {
				methodMap.put(methods[i].getName(), methods[i]);
			}
			
			Iterator<?> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String fieldName = iterator.next().toString();
				// For example, the key "userName" looks up "setUserName". A key with no matching
				// setter, or with a setter that takes a number of arguments other than one, is
				// ignored.
				if (methodMap.containsKey("set" + capitalize(identity(fieldName)))) {
					Method method = methodMap.get("set" + capitalize(identity(fieldName)));
					Class<?>[] parameterTypes = method.getParameterTypes();
					if (parameterTypes.length != 1) continue;
					
					Object filedObj = jsonObject.get(fieldName);
					if (filedObj instanceof JSONObject) {
						String objClsName = parameterTypes[0].getName();
						// When the setter takes Object and "<key>_type" is present, the class
						// becomes the fixed prefix plus that value, e.g. "_type":"Img" gives
						// com.xtuan.meijia.bean.BeanImg.
						if (Object.class.getName().equals(parameterTypes[0].getName()) && jsonObject.has(fieldName + "_type")) {
							objClsName = "com.xtuan.meijia.bean.Bean" + jsonObject.getString(fieldName + "_type");
						}
						method.invoke(result, parseObject((JSONObject) filedObj, objClsName));
					} else if (filedObj instanceof JSONArray) {
						Type[] genericParameterTypes = method.getGenericParameterTypes();
						if (genericParameterTypes.length != 1) continue;
						
						// This cast needs a parameterised parameter such as List<X>. A raw
						// parameter type throws ClassCastException, which drops the whole result
						// to null.
						ParameterizedType pt = (ParameterizedType) genericParameterTypes[0];
						Type[] actualTypeArguments = pt.getActualTypeArguments();
						if (actualTypeArguments.length != 1) continue;
						
						if (Object.class.getName().equals(((Class<?>)actualTypeArguments[0]).getName())) {
							if (jsonObject.has(fieldName + "_type")) {
								method.invoke(result, parseList((JSONArray) filedObj, "com.xtuan.meijia.bean.Bean" + jsonObject.getString(fieldName + "_type")));
							}
						} else {
							method.invoke(result, parseList((JSONArray) filedObj, ((Class<?>)actualTypeArguments[0]).getName()));
						}
					} else if (parameterTypes[0].getName().equals(filedObj.getClass().getName())) {
						if (filedObj != null) {
							method.invoke(result, filedObj);
						}
					}
				}
			}
		} catch (Exception e) {
			// 初始化为默认值
			e.printStackTrace();
			// One failing field discards the whole object, including any fields already set.
			result = null;
		}
		
		return result;
	}
	
	public static List parseList(JSONArray jsonArray, String clzName) {
		if (jsonArray == null || clzName == null || clzName.length() == 0) return null;
		List result = null;
		
		try {
			result = new ArrayList();
			
			// Class.forName runs before any element is read, so an unknown class name makes the
			// whole list null.
			Method[] methods = Class.forName(clzName).getMethods();
			Map<String, Method> methodMap = new HashMap<String, Method>();
			for (int i = 0; i < methods.length; i++) {
				methodMap.put(methods[i].getName(), methods[i]);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				Object jsonObject = jsonArray.get(i);
				if (jsonObject instanceof JSONObject) {
					Object valueObj = parseObject((JSONObject) jsonObject, clzName);
					if (valueObj != null)
						result.add(valueObj);
				} else if (jsonObject instanceof JSONArray) {
					// Nested arrays are skipped. Non-object elements are kept only when their
					// class name equals clzName, e.g. strings with "java.lang.String".
					continue;
				} else if (clzName.equals(jsonObject.getClass().getName())) {
					result.add(jsonObject);
				}
			}
		} catch (Exception e) {
			// 初始化为默认值
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static String capitalize(String s) {
		// An empty string throws StringIndexOutOfBoundsException here.
		int firstCodepoint = s.charAt(0);
		if (firstCodepoint < 'a' || firstCodepoint > 'z') return s;
		
		// Only ASCII a to z is upper-cased, by subtracting 32, so 'u' (117) becomes 'U' (85). Any
		// other first character leaves the string unchanged.
		return String.format("%c%s", firstCodepoint - 32, s.substring(1));
	}
	
	public static String identity(String  input) {
		// Returns the key unchanged, so setter names follow the JSON keys exactly.
		return input;
	}
}
