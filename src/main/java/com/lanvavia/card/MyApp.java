/*
 * Keeps the running Application in a static field for code that has no Context of its own, and
 * sets up the shared image loader once at start-up. Images are cached in memory and on disk, and
 * the avatar drawable stands in for an empty URI or a failed load.
 */
package com.lanvavia.card;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

    private static MyApp sInstance;

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other start-up work; getInstance returns null until this line has run.
        sInstance = this;
        initImageLoader();
    }

    /**
     * Images are kept in a memory cache and a disk cache, both emptied from Settings.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.img_avatar)
                .showImageOnFail(R.drawable.img_avatar)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
