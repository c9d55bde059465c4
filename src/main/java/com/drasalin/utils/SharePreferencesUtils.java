/*
 * Saves and loads one Serializable object per key. Each object is written with Java serialization,
 * encoded as Base64 and stored as a string in a private SharedPreferences file of the same name.
 */
package com.drasalin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharePreferencesUtils<T> {
	//sharepreferences时可能需要上下文，使用构造方法取Context对象
	private Context context;
	
	public  SharePreferencesUtils(Context context){
		this.context=context;
	}
	
	
	/**
	 * 将对象序列化后存储到以key命名的sp文件中
	 * @param key sp文件名，同时也是存储的键
	 * @param data 要存储的对象
	 */
	public  void save(final String key,final T data){
		// The key names both the preferences file and the entry within it, so each key gets its
		// own file.
		SharedPreferences sp = context.getSharedPreferences(key,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, serialize(data));
		// commit writes synchronously before returning.
		editor.commit();
	}
	 /**
	  * 
	  * @param data 要序列化的对象
	  * @return Base64字符串，失败时为null
	  */
	private String serialize(T data){
		// Returns null on an IOException, which includes a NotSerializableException when data does
		// not implement Serializable.
		String base64=null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			byte[] bytes = baos.toByteArray();
			baos.close();
			oos.close();
			
			base64=Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64;
	}
	//取key的内容
	public  T load(final String key){
		SharedPreferences sp = context.getSharedPreferences(key,Context.MODE_PRIVATE);
		String base64 = sp.getString(key,"");
		// Returns null when nothing is stored for the key or when decoding or deserializing fails;
		// the cast to T is unchecked, so a stored object of another type surfaces later as a
		// ClassCastException at the caller.
		if(!TextUtils.isEmpty(base64)){
			byte[] bytes = decodeBase64(base64);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				@SuppressWarnings("unchecked")
				T t = (T)ois.readObject();
				bais.close();
				ois.close();
				return t;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	private byte[] decodeBase64(String base64){
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
