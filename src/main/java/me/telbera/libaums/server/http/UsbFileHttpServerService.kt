/*
 * Bound service whose onBind returns a new LocalBinder each time, and LocalBinder declares no
 * members of its own.
 */
package me.telbera.libaums.server.http

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class UsbFileHttpServerService : Service() {

    companion object {
        private val TAG = UsbFileHttpServerService::class.java.simpleName
    }

    inner class LocalBinder : Binder() {

    }

    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

}
