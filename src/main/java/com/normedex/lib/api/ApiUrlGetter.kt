package com.normedex.lib.api

/** Gives a service URL when a call needs it (read from the config at that moment). */
interface ApiUrlGetter {
    suspend fun getApiURL(): String
}
