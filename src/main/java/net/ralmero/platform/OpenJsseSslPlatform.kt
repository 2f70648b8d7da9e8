/*
 * Uses the OpenJSSE provider for TLS 1.3 contexts, default trust managers and ALPN. For OpenJSSE
 * socket types, protocols are set and read through that library's SSLParameters and SSLSocket; any
 * other socket falls back to the base Platform. The companion checks once whether the OpenJSSE
 * class can be loaded, and the private constructor makes createInstance the only way to get an
 * instance.
 */
package net.ralmero.platform

import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.openjsse.net.ssl.OpenJSSE

/** Platform using Java Secure Socket Extension(JSSE)  */
class OpenJsseSslPlatform private constructor() : Platform() {
    private val provider: Provider = OpenJSSE()

    public override fun configureTls(
        socket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
        if (socket !is org.openjsse.javax.net.ssl.SSLSocket) {
            super.configureTls(socket, hostname, protocols)
            return
        }
        // If the parameters are not OpenJSSE's type, the method returns without setting any ALPN
        // protocols.
        val parameters = socket.sslParameters as? org.openjsse.javax.net.ssl.SSLParameters ?: return
        parameters.applicationProtocols = Platform.toProtocolNames(protocols).toTypedArray()
        socket.sslParameters = parameters
    }

    public override fun getSelectedProtocol(socket: SSLSocket): String? {
        if (socket !is org.openjsse.javax.net.ssl.SSLSocket) {
            return super.getSelectedProtocol(socket)
        }

        val protocol = socket.applicationProtocol
        // Empty and null both mean no protocol was agreed, so both are reported as null.
        return if (protocol == null || protocol.isEmpty()) null else protocol
    }

    @Throws(NoSuchAlgorithmException::class)
    public override fun createSslContext(): SSLContext {
        return SSLContext.getInstance("TLSv1.3", provider)
    }

    public override val trustManager: X509TrustManager
        get() {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), provider)
            // A null KeyStore makes the factory use the provider's default trust material.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Throws IllegalStateException unless exactly one X509TrustManager comes back; a new
            // factory is built on each read of this property.
            check(trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
                "Unexpected default trust managers: " + trustManagers.contentToString()
            }
            return trustManagers[0] as X509TrustManager
        }

    companion object {
        private val isOpenJsseAvailable: Boolean = try {
            // Passing false loads the class without running its static initializers, which is
            // enough to prove it is present.
            Class.forName(
                "org.openjsse.net.ssl.OpenJSSE", false, javaClass.classLoader
            )
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        fun createInstance(): OpenJsseSslPlatform? = if (isAvailable()) OpenJsseSslPlatform() else null

        fun isAvailable(): Boolean = isOpenJsseAvailable
    }
}
