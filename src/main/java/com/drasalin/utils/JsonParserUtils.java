/*
 * Checks a value against a type, treating a boxed value as an instance of its primitive type.
 */
package com.drasalin.utils;

public class JsonParserUtils {
	/**
	 * Null always passes. Boxed values match their primitive class: isInstanceOfType(5, int.class)
	 * is true, though int.class.isInstance(5) alone is false.
	 */
	public static boolean  isInstanceOfType(Object obj,Class<?> clazz){
		//因为int.class!=Integer.class,不要问为什么(--/ㄟ(￣_￣ㄟ)/^ )...
		//所以只是判断instance不包括类型
		return obj==null||clazz.isInstance(obj)||
				//以下包含类型的判断
				(clazz.equals(int.class)&&Integer.class.isInstance(obj))||
				(clazz.equals(long.class)&&Long.class.isInstance(obj))||
				(clazz.equals(double.class)&&Double.class.isInstance(obj))||
				(clazz.equals(float.class)&&Float.class.isInstance(obj))||
				(clazz.equals(short.class)&&Short.class.isInstance(obj))||
				(clazz.equals(byte.class)&&Byte.class.isInstance(obj))||
				(clazz.equals(char.class)&&Character.class.isInstance(obj))||
				(clazz.equals(boolean.class)&&Boolean.class.isInstance(obj));
	}

}
