// Stand-in for the Cast TV receiver SDK's MediaLoadCommandCallback (com.google.android.gms:play-services-cast-tv, not on Maven Central): receives load requests; the default accepts the request as it is.
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class MediaLoadCommandCallback {
    public Task<MediaLoadRequestData> onLoad(String senderId, MediaLoadRequestData loadRequestData) {
        return Tasks.forResult(loadRequestData);
    }
}
