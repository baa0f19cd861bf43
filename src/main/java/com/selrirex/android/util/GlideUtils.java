package com.selrirex.android.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.a_2;
import com.selrirex.android.R;

/**
 * 图片加载工具类
 */
public final class GlideUtils {

    /**
     * Fragment overloads tie the request to the fragment's lifecycle; the Context overloads to the
     * given context.
     */
    public static a_2 loadPhoto(Context context, String urlStr) {
        a_2 builder = Glide.with(context)
                .load(urlStr)
                .b(R.mipmap.ic_default_photo)
                .c();

        return builder;
    }

    public static a_2 loadPhoto(android.support.v4.app.Fragment fragment, int placeholder,
            String urlStr) {
        a_2 builder = Glide.with(fragment)
                .load(urlStr)
                .b(placeholder)
                .c();

        return builder;
    }

    public static a_2 loadPhoto(android.support.v4.app.Fragment fragment, String urlStr) {
        a_2 builder = Glide.with(fragment)
                .load(urlStr)
                .b(R.mipmap.ic_default_photo)
                .c();

        return builder;
    }

    /**
     * Same as loadPhoto, but with the default head image as placeholder.
     */
    public static a_2 loadHead(Context context, String urlStr) {
        a_2 builder = Glide.with(context)
                .load(urlStr)
                .b(R.mipmap.ic_default_head)
                .c();

        return builder;
    }

    public static a_2 loadHead(android.support.v4.app.Fragment fragment, String urlStr) {
        a_2 builder = Glide.with(fragment)
                .load(urlStr)
                .b(R.mipmap.ic_default_head)
                .c();

        return builder;
    }
    
}
