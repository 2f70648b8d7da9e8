/*
 * Configures Glide at startup. The in-memory LRU cache and the disk cache in internal storage
 * (folder "glide_cache") share one 80 MB limit.
 */
package com.normedex.tyt

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.normedex.lib.utils.Log

class GlideAppModule : AppGlideModule() {
    companion object {
        private const val DEFAULT_DISK_CACHE_SIZE: Long = 80L * 1024 * 1024 // 80MB
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val customSize = DEFAULT_DISK_CACHE_SIZE
        Log.e("GlideAppModule", "imageCacheSizeBytes = $customSize")
        // One constant bounds both caches, so changing it resizes memory and disk together.
        builder.setMemoryCache(LruResourceCache(customSize))
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "glide_cache", customSize))
        super.applyOptions(context, builder)
    }
}
