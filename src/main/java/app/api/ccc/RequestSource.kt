package app.api.ccc

/** The type ApiFactory builds RequestConfig for. No caller calls a method of it. */
interface RequestSource
