/*
 * Answers HTTP authentication challenges by asking the process-wide java.net.Authenticator for
 * Basic credentials and returning a copy of the request with the matching header. A 407 response
 * is treated as a proxy challenge and uses the proxy's host and port with RequestorType.PROXY. Any
 * other response uses the request URL's host and port with RequestorType.SERVER. Challenges are
 * tried in order and the first one that yields credentials wins; if none does, the method returns
 * null.
 */
package proxy.auth

import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy
import http.Authenticator
import http.Credentials
import http.Dns
import http.HttpResponse
import http.HttpUrl
import http.Request
import http.Route

class ProxyAuthenticator(private val dns: Dns = Dns.SYSTEM) : Authenticator {

    /**
     * DIRECT routes resolve the request host with the given Dns and take its first address. Other
     * proxy types use the proxy's own socket address.
     */
    private fun resolveProxyAddress(proxy: Proxy, url: HttpUrl, dns: Dns): InetAddress {
        return when (proxy.type()) {
            Proxy.Type.DIRECT ->
                dns.lookup(url.host()).first()
            else ->
                (proxy.address() as InetSocketAddress).address
        }
    }

    override fun authenticate(route: Route?, response: HttpResponse): Request? {
        val challenges = response.challenges()

        val request = response.request()
        val url = request.url()
        val useProxy = response.code() == HttpURLConnection.HTTP_PROXY_AUTH
        val proxy = route?.proxy() ?: Proxy.NO_PROXY

        challenges.forEach {
            // Only Basic challenges are handled, and all others are skipped.
            if ("Basic".equals(it.scheme(), true).not()) return@forEach

            // The route's own Dns takes precedence over the one given to the constructor.
            val resolver = route?.address()?.dns() ?: dns

            val authentication: PasswordAuthentication?

            if (useProxy) {
                val inetSocketAddress = proxy.address() as InetSocketAddress
                authentication = java.net.Authenticator.requestPasswordAuthentication(
                    inetSocketAddress.hostName,
                    resolveProxyAddress(proxy, url, resolver),
                    inetSocketAddress.port,
                    url.protocol(),
                    it.realm(),
                    it.scheme(),
                    url.url(),
                    java.net.Authenticator.RequestorType.PROXY
                )
            } else {
                authentication = java.net.Authenticator.requestPasswordAuthentication(
                    url.host(),
                    resolveProxyAddress(proxy, url, resolver),
                    url.port(),
                    url.protocol(),
                    it.realm(),
                    it.scheme(),
                    url.url(),
                    java.net.Authenticator.RequestorType.SERVER
                )
            }

            if (authentication != null) {
                val header = if (useProxy) "Proxy-Authorization" else "Authorization"
                // Because forEach is inline, this returns from authenticate itself, so later
                // challenges are not tried. The credentials are encoded with the challenge's
                // charset.
                return request.newBuilder()
                    .header(
                        header,
                        Credentials.basic(
                            authentication.userName,
                            String(authentication.password),
                            it.charset()
                        )
                    ).build()
            }
        }

        return null
    }
}
