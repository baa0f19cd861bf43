/*
 * Glide module that sets the bitmap decode format and disk cache location, and sends GlideUrl
 * loads through OkHttp instead of Glide's default network stack.
 */
package com.selrirex.android;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Prefers 32-bit ARGB bitmaps, four bytes per pixel with alpha, trading memory for
        // quality.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // Glide's default size, 250 MiB, for a disk cache kept under the external image cache
        // directory.
        builder.setDiskCache(new DiskLruCacheFactory(AppConstants.StoragePaths.imageCacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // A fresh OkHttpClient with default settings serves every image request.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }
}
