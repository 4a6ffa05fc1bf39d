/*
 * Stores string values on disk in a DiskLruCache opened with one value per entry, each addressed
 * by the MD5 hex of the caller's key. Callers create it through the synchronized open factory and
 * then use get, put and remove. Each of these hashes the key with the same md5Hex, so all three
 * reach the same entry for a given key.
 */
package com.alex.e.thirdparty.cache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能描述: 文件缓存
 * 注意:DiskLruCache支持缓存一个Key对应的多个缓存文件，在CacheStore中我们只处理一个key对应一个缓存文件，
 */
class CacheStore {

    private final com.jakewharton.disklrucache.DiskLruCache diskLruCache;

    private CacheStore(File directory, int appVersion, long maxSize) throws IOException {
        // A value count of 1 means each entry holds a single file, which is read and written at
        // index 0.
        diskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(directory,appVersion, 1, maxSize);
    }

    private String md5Hex(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bKey = md.digest(key.getBytes());
            StringBuilder res = new StringBuilder("");
            String temp;
            for (byte b : bKey) {
                // Each digest byte is masked to 0–255 and written as two lowercase hex digits, so
                // 0x0A becomes 0a and -1 becomes ff, giving 32 characters for the 16-byte digest.
                temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                res.append(temp);
            }
            return res.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 打开硬盘缓存
    static synchronized CacheStore open(File directory, int appVersion, long maxSize) throws IOException {
        return new CacheStore(directory, appVersion, maxSize);
    }

    // 获取硬盘缓存大小
    long size() throws IOException {
        // Returns the configured maximum size passed to open, not the number of bytes currently
        // stored.
        return diskLruCache.getMaxSize();
    }

    // 通过key获取缓存数据
    String get(String key) throws IOException {
        String value = null;
        // A null snapshot means there is no entry for the key, and the method then returns null;
        // the snapshot is closed in finally even if reading fails.
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapShot = diskLruCache.get(md5Hex(key));
        if (null != snapShot) {
            try {
                value = snapShot.getString(0);
            } finally {
                snapShot.close();
            }
        }
        return value;
    }

    // 删除key对应的缓存
    void remove(String key) throws IOException {
        diskLruCache.remove(md5Hex(key));
    }

    // 添加数据到缓存中
    void put(String key, String value) throws IOException {
        // Compares the encoded byte length of the value against the cache's maximum size.
        if (value.getBytes().length > diskLruCache.getMaxSize()) {
            throw new IOException("Object size greater than cache size!");
        }
        CacheOutputStream cos = null;
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskLruCache.edit(md5Hex(key));
        BufferedOutputStream bos = new BufferedOutputStream(editor.newOutputStream(0));
        try {
            cos = new CacheOutputStream(bos, editor);
            cos.write(value.getBytes());
        } catch (IOException e) {
            // 写入失败时放弃本次编辑
            editor.abort();
        } finally {
            // The stream is closed only if it was constructed, and CacheOutputStream is given the
            // editor along with the buffered stream.
            if (null != cos) {
                cos.close();
            }
        }
    }

}
