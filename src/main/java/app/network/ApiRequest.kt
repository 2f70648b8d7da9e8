package app.network

/** The type ApiFactory builds JsonApiRequest for; JsonApiRequest holds only its constructor arguments and no call. */
interface ApiRequest
