// Stand-in for the Google PAL SDK's NonceManager (com.google.android.gms:play-services-pal, not on Maven Central).
package com.google.ads.interactivemedia.pal;

public final class NonceManager {
    private final String nonce;

    NonceManager(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
