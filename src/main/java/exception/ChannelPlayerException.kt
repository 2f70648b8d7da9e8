package exception

/** Recorded to Crashlytics when the v2 channel page retries after an internal player error. */
class ChannelPlayerException(message: String) : Exception(message)
