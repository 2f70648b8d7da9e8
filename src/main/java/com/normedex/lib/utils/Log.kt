package com.normedex.lib.utils

/**
 * The app's log, written through android.util.Log. Each member takes a tag and a message; the short names stand
 * for the levels as their callers use them: b verbose, c and d debug, e error, i info, w warn.
 */
object Log {
    @JvmStatic
    fun b(tag: String, msg: String?) = android.util.Log.v(tag, msg.toString())

    @JvmStatic
    fun c(tag: String, msg: String?) = android.util.Log.d(tag, msg.toString())

    @JvmStatic
    fun d(tag: String, msg: String?) = android.util.Log.d(tag, msg.toString())

    @JvmStatic
    fun debug(tag: String, msg: String?) = android.util.Log.d(tag, msg.toString())

    @JvmStatic
    fun log(tag: String, msg: String?) = android.util.Log.d(tag, msg.toString())

    @JvmStatic
    fun i(tag: String, msg: String?) = android.util.Log.i(tag, msg.toString())

    @JvmStatic
    fun info(tag: String, msg: String?) = android.util.Log.i(tag, msg.toString())

    @JvmStatic
    fun w(tag: String, msg: String?) = android.util.Log.w(tag, msg.toString())

    @JvmStatic
    fun warn(tag: String, msg: String?) = android.util.Log.w(tag, msg.toString())

    @JvmStatic
    fun e(tag: String, msg: String?) = android.util.Log.e(tag, msg.toString())

    @JvmStatic
    fun error(tag: String, msg: String?) = android.util.Log.e(tag, msg.toString())
}
