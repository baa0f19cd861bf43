/*
 * Builds Glide image requests for photos and avatars, each with a matching default placeholder and
 * a cross-fade. Each method returns the builder, so the caller still picks the target with into().
 * The Fragment overloads tie the request to that fragment's lifecycle, and one of them lets the
 * caller supply its own placeholder resource.
 */
package com.selrirex.android.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.selrirex.android.R;

/**
 * 图片加载工具类
 */
public final class GlideUtils {

    public static DrawableRequestBuilder<String> loadPhoto(Context context, String urlStr) {
        return Glide.with(context)
                .load(urlStr)
                .placeholder(R.mipmap.ic_default_photo)
                .crossFade();
    }

    public static DrawableRequestBuilder<String> loadPhoto(android.support.v4.app.Fragment fragment, int placeholder,
            String urlStr) {
        return Glide.with(fragment)
                .load(urlStr)
                .placeholder(placeholder)
                .crossFade();
    }

    public static DrawableRequestBuilder<String> loadPhoto(android.support.v4.app.Fragment fragment, String urlStr) {
        return Glide.with(fragment)
                .load(urlStr)
                .placeholder(R.mipmap.ic_default_photo)
                .crossFade();
    }

    /**
     * The head variants differ from the photo ones only in using the default head placeholder.
     */
    public static DrawableRequestBuilder<String> loadHead(Context context, String urlStr) {
        return Glide.with(context)
                .load(urlStr)
                .placeholder(R.mipmap.ic_default_head)
                .crossFade();
    }

    public static DrawableRequestBuilder<String> loadHead(android.support.v4.app.Fragment fragment, String urlStr) {
        return Glide.with(fragment)
                .load(urlStr)
                .placeholder(R.mipmap.ic_default_head)
                .crossFade();
    }
    
}
