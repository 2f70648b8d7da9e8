package app.api.ccc

/** The type ApiFactory builds RequestConfig for; RequestConfig holds only its constructor arguments and no call. */
interface RequestSource
