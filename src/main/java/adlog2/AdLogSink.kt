package adlog2

/**
 * Receives each ad log the ads player reports: the sender to the ad-log service, the debug view.
 */
abstract class AdLogSink {
    abstract fun onAdLog(adLog: AdLog)
}
