// Stand-in for the Cast TV receiver SDK's CastLaunchRequest (com.google.android.gms:play-services-cast-tv, not on Maven Central): the credentials a sender launched with.
package com.google.android.gms.cast.tv;

import com.google.android.gms.cast.CredentialsData;

public class CastLaunchRequest {
    private final CredentialsData credentialsData;

    public CastLaunchRequest(CredentialsData credentialsData) {
        this.credentialsData = credentialsData;
    }

    public CredentialsData getCredentialsData() {
        return credentialsData;
    }
}
