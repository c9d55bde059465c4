/*
 * A LinkedHashMap that caps its entry count at the capacity given to the constructor.
 */
package com.drasalin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU缓存,LeastRecentlyUsed最少使用的，每一次putintocache的时候，它就会将最少使用的东西删除
 * 
 * 
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 5632214983456177378L;
	private int					initialCapacity;

	public LRULinkedHashMap(int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.initialCapacity = initialCapacity;
	}

	public LRULinkedHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
		this.initialCapacity = initialCapacity;
	}

	public LRULinkedHashMap(int initialCapacity) {
		super(initialCapacity);
		this.initialCapacity = initialCapacity;
	}

	/**
	 * LinkedHashMap calls this after each insert, so the capacity acts as the maximum size. With
	 * capacity 2, putting a, b and then c removes a. Only the three-argument constructor with
	 * accessOrder true evicts by least recent access; the others evict by insertion order.
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return super.size() > this.initialCapacity;
	}

	public V remove(Object obj) {
		return super.remove(obj);
	}
}
