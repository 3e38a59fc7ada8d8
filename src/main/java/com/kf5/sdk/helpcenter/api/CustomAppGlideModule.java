/*
 * Configures Glide for the app by giving its in-memory resource cache a fixed byte limit and
 * switching off manifest module parsing.
 */
package com.kf5.sdk.helpcenter.api;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public final class CustomAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // resize LruResourceCache size
        builder.setMemoryCache(new LruResourceCache(1024 * 1024 * 10)); // 10M
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
