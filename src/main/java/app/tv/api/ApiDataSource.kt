package app.tv.api

/** The type ApiFactory builds ApiConfigHolder for; ApiConfigHolder holds only its constructor arguments and no call. */
interface ApiDataSource
