package app.api.ccc

/** The type ApiFactory builds TrackedRequestConfig for. No caller calls a method of it. */
interface TrackedRequestSource
