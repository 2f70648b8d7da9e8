/*
 * Configures ALPN on SSLSockets through the SSLParameters and SSLSocket application-protocol
 * methods added in JDK 9. configureTls writes the protocol names into the socket parameters, and
 * getSelectedProtocol reads back what the handshake chose; the companion checks once whether the
 * running JVM supports this before an instance is created.
 */
package net.ralmero.platform

import javax.net.ssl.SSLSocket

/** Platform using the TLS ALPN methods available since JDK 9. */
open class Jdk9Platform : Platform() {
    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        val parameters = socket.sslParameters
        val names = Platform.toProtocolNames(protocols)
        // Parameters are copied out, changed and set back, because changing the returned object
        // alone does not affect the socket.
        parameters.applicationProtocols = names.toTypedArray()
        socket.sslParameters = parameters
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            val protocol = socket.applicationProtocol
            // An empty string means ALPN was not used, and null means nothing has been negotiated
            // yet; both become null here.
            if (protocol == null || protocol == "") null else protocol
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    companion object {
        private val isJdk9: Boolean = run {
            // On JDK 8 this is "1.8", which toIntOrNull turns into null, so the reflection check
            // decides; "11" gives 11 and passes.
            val versionString = System.getProperty("java.specification.version")
            val version = versionString?.toIntOrNull()
            if (version != null) {
                version >= 9
            } else {
                try {
                    // Will throw on JDK 8
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
            }
        }

        fun createInstance(): Jdk9Platform? = if (isAvailable()) Jdk9Platform() else null

        fun isAvailable(): Boolean = isJdk9
    }
}
