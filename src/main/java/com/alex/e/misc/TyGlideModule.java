/*
 * Points Glide's disk cache at the app's internal files directory, in a folder named
 * image_manager_disk_cache and capped at 250 * 1024 * 1024 bytes. Unlike the cache directory, the
 * files directory is not cleared by the system when storage runs low.
 */
package com.alex.e.misc;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class TyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCacheFactory(context));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    private static class DiskCacheFactory extends DiskLruCacheFactory {

        DiskCacheFactory(String diskCacheFolder, String diskCacheName, int diskCacheSize) {
            super(diskCacheFolder, diskCacheName, diskCacheSize);
        }

        DiskCacheFactory(Context context) {
            this(context.getFilesDir().getAbsolutePath(), "image_manager_disk_cache",
                    250 * 1024 * 1024);
        }
    }
}
