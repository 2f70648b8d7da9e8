// Stand-in for the Google PAL SDK's NonceLoader (com.google.android.gms:play-services-pal, not on Maven Central):
// the nonce is made locally from the request, and the returned task (a gms Task in the SDK) is already complete.
package com.google.ads.interactivemedia.pal;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class NonceLoader {
    private final ConsentSettings consentSettings;

    public NonceLoader(Context context, ConsentSettings consentSettings) {
        this.consentSettings = consentSettings;
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        String plain = request.sessionId + "|" + request.descriptionURL + "|" + request.videoPlayerWidth + "x"
                + request.videoPlayerHeight + "|" + request.ppid + "|" + consentSettings.allowStorage();
        String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        return new Task<>(new NonceManager(nonce));
    }

    public void release() {
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public static final class Task<T> {
        private final T result;

        Task(T result) {
            this.result = result;
        }

        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            listener.onSuccess(result);
            return this;
        }

        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return this;
        }
    }
}
