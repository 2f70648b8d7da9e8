package com.normedex.lib.api

/** Headers sent with every REST call; the API classes copy them into their requests. */
object GlobalHeaders {
    val params: HashMap<String, String> = HashMap()
}
