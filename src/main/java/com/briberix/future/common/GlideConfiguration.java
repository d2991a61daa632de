/*
 * Configures Glide at startup with a 150,000,000-byte disk cache in the internal cache folder
 * image_cache and a default decode format picked from the device memory state. Network image loads
 * are routed through the app's shared OkHttp client.
 */
package com.briberix.future.common;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule
{

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置图片磁盘缓存的大小与目录
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", 150 * 1000 * 1000));
        //低内存的设备使用RGB_565格式解码图片
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the activity service is unavailable, no default options are set and Glide keeps its
        // own format. Otherwise a device currently flagged lowMemory decodes to RGB_565, which
        // uses two bytes per pixel instead of four.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            final RequestOptions options = new RequestOptions();
            options.format(memoryInfo.lowMemory ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
            builder.setDefaultRequestOptions(options);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.getClient()));
    }
}
