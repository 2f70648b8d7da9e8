package com.normedex.lib.domain.account

import com.normedex.lib.api.account.obj.LoginDTO

/** Tells its listeners of every login and logout that LiTVAccountHolder makes. */
object LiTVAccountObserver {
    interface Listener {
        fun onAccountStateChange(dto: LoginDTO?)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun notifyAccountStateChange(dto: LoginDTO?) {
        for (listener in ArrayList(listeners)) {
            listener.onAccountStateChange(dto)
        }
    }
}
