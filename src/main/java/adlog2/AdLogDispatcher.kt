/*
 * Sends each received AdLog through one lazily created AdApiProxy on a GlobalScope IO coroutine,
 * so callers do not wait for the send.
 */
package adlog2

import ads.proxy.AdApiProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdLogDispatcher : AdLogSink() {

    private val sender: AdApiProxy by lazy { createSender() }

    override fun onAdLog(adLog: AdLog) {
        GlobalScope.launch(Dispatchers.IO) {
            sender.sendAdLog(adLog)
        }
    }

    companion object {
        private fun createSender(): AdApiProxy {
            return AdApiProxy()
        }
    }
}
