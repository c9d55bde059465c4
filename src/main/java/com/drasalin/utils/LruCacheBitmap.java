/*
 * A Bitmap cache bounded by total pixel bytes rather than entry count. The backing LinkedHashMap
 * keeps access order, so each get moves the entry to the end and the least recently used entry is
 * first. Every put or putWithIndex adds the new size to currentSize and subtracts any replaced
 * value. trimToSize then removes entries from the front until the total fits maxSize. All methods
 * lock on this instance.
 */
package com.drasalin.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按Bitmap占用的字节数限制总大小的LRU缓存
 * */
public class LruCacheBitmap {
	
	private final LinkedHashMap<String, Bitmap> cache;
	
	private LinkedHashMap<Integer,String> indexMap;
	
	/**
	 * Defaults to one eighth of the VM's maximum heap unless the constructor passes a limit.
	 */
	private long maxSize=Runtime.getRuntime().maxMemory()/8;
	
	private long currentSize;
	
	private final int snapshotSize=10;
	
	@SuppressWarnings("unchecked")
	private Map.Entry<String, Bitmap>[] snapshot=new Map.Entry[snapshotSize];
	
	public LruCacheBitmap(long maxSize){
		// Access-ordered (the third argument is true), which is what makes trimToSize's first
		// entry the least recently used one.
		cache = new LinkedHashMap<String, Bitmap>(0,0.75f,true);
		this.maxSize=maxSize;
	}
	
	public LruCacheBitmap(){
		cache = new LinkedHashMap<String, Bitmap>(0,0.75f,true);
	}
	
	public final Bitmap get(String key){
		Bitmap mapValue=null ;
		synchronized (this) {
			if(key==null){
				return mapValue;
			}
			synchronized (this) {
				mapValue=cache.get(key);
				if(mapValue!=null){
					
					return mapValue;
				}
			}
			
		}
		return mapValue;
	}
	
	public final Bitmap put(String key,Bitmap value){
		if(key==null || value==null){
			throw new NullPointerException("key == null || value == null");
		}
		Bitmap previous;
		synchronized (this) {
			// Example with maxSize 1 MB (1048576): a 300x400 ARGB_8888 bitmap has 1200 row bytes
			// times 400 rows, or 480000. Two fit (960000); a third brings the total to 1440000, so
			// trimToSize removes the oldest and it returns to 960000.
			currentSize+=sizeOf(key, value);
			previous=cache.put(key, value);
			if(previous!=null){
				currentSize-=sizeOf(key, previous);
			}
		}
		trimToSize();
		return previous;
	}
	
	public final Bitmap putWithIndex(String key,Bitmap value,int index){
		if(key==null || value==null){
			throw new NullPointerException("key == null || value == null");
		}
		Bitmap previous;
		synchronized (this) {
			currentSize+=sizeOf(key, value);
			previous=cache.put(key, value);
			if(previous!=null){
				currentSize-=sizeOf(key, previous);
			}
			if(indexMap==null){
				indexMap=new LinkedHashMap<Integer, String>();
			}
			
			// Reusing an index overwrites the key stored for it.
			indexMap.put(index, key);
		}
		
		trimToSize();
		return previous;
	}
	
	private void trimToSize(){
		synchronized (this) {
			// Each pass removes the map's first entry until the total is within maxSize or the map
			// is empty.
			while(true){
				String key;
				Bitmap value;
				if(this.currentSize<=maxSize){
					break;
				}
				Map.Entry<String, Bitmap> toEvict=null;
				
				Iterator<Map.Entry<String, Bitmap>> iterator=cache.entrySet().iterator();
				if(iterator.hasNext()){
					toEvict=iterator.next();
					// 遍历带索引的项，结果不影响要删除的项
					if(toEvict!=null&&indexMap!=null){
						Iterator<Map.Entry<Integer, String>> indexIterator=indexMap.entrySet().iterator();
						while(indexIterator.hasNext()){
							if(!toEvict.getKey().equals(indexIterator.next().getValue())){
								break;
							}
						}
					}
				}
				if(toEvict==null){
					break;
				}
				key=toEvict.getKey();
				value=toEvict.getValue();
				cache.remove(key);
				currentSize-=sizeOf(key, value);
				Log.e("删除", key+"总数:"+cache.size());
			}
		}
	}
	
	public final Bitmap remove(String key){
		Bitmap previous;
		synchronized (this) {
			if(key==null){
				throw new NullPointerException("key == null");
			}
			synchronized (this) {
				previous=cache.remove(key);
				if(previous!=null){
					currentSize-=sizeOf(key, previous);
				}
			}
		}
		return previous;
	}
	
	/**
	 * Removes up to snapshotSize (10) entries from the front of the map, least recently used
	 * first. It copies them into the snapshot array before removing them, so the map is not
	 * changed while it is being iterated.
	 */
	public final synchronized void evictOldest(){
		int i=0;
		for (Map.Entry<String, Bitmap> entry:cache.entrySet()){
			if(i<snapshot.length){
				snapshot[i]=entry;
				i++;
			}
			
		}
		int count=i;
		i=0;
		while(true){
			if(i<count){
				String key=snapshot[i].getKey();
				Bitmap value=snapshot[i].getValue();
				cache.remove(key);
				currentSize-=sizeOf(key, value);
				Log.e("删除", key);
				i++;
			}else{
				break;
			}
		}
	}
	
	
	/**
	 * Removes every entry.
	 */
	public final synchronized void evictAll(){
		cache.clear();
		currentSize=0;
	}
	
	/** 
     * 返回一个条目占用的字节数
     */
    private int sizeOf(String key,Bitmap value){
		// Uses row bytes times height as the pixel memory size; the key does not count.
		return value.getRowBytes()*value.getHeight();
	}
}
