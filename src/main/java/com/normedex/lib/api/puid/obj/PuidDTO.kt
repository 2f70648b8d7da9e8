package com.normedex.lib.api.puid.obj

import com.google.gson.annotations.SerializedName

data class PuidDTO(@SerializedName("puid") val puid: String? = null)
