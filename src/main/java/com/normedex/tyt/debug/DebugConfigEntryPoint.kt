package com.normedex.tyt.debug

/** What the debug settings screen takes from the object graph. */
interface DebugConfigEntryPoint {
    fun injectDebugConfigActivity(activity: DebugConfigActivity)
}
