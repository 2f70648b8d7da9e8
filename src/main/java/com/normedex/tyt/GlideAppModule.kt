package com.normedex.tyt

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.normedex.lib.utils.Log
import v.f_2
import v.g_2

class GlideAppModule : H.a_2() {
    companion object {
        private const val DEFAULT_DISK_CACHE_SIZE: Long = 80L * 1024 * 1024 // 80MB
    }

    override fun b(context: Context, builder: GlideBuilder) {
        // 80 * 1024 * 1024 = 83,886,080 bytes; the same size is handed to both builder calls
        // before the superclass runs.
        val customSize = DEFAULT_DISK_CACHE_SIZE
        Log.e("GlideAppModule", "imageCacheSizeBytes = $customSize")
        builder.c(g_2(customSize))
        builder.b(f_2(context, "glide_cache", customSize))
        super.b(context, builder)
    }
}
