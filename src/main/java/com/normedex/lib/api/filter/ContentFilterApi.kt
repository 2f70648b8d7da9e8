package com.normedex.lib.api.filter

import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.filter.obj.ExtentionDTO

/** The content filter at url: per content type, its filter and sort options. */
interface ContentFilterApi {
    suspend fun execute(url: String): LinkedTreeMap<String, ArrayList<ExtentionDTO>>
}
