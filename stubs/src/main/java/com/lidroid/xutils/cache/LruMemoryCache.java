// Stands in for xUtils 2 com.lidroid.xutils.cache.LruMemoryCache (LRU cache by entry count).
package com.lidroid.xutils.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMemoryCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruMemoryCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return key == null ? null : map.get(key);
    }

    public synchronized V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
