package app.api.ccc

/** The type ApiFactory builds TrackedRequestConfig for; TrackedRequestConfig holds only its constructor arguments and no call. */
interface TrackedRequestSource
