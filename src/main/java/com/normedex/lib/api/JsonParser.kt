package com.normedex.lib.api

import java.lang.reflect.Type

/** Turns a response body into the type the API class asks for. */
interface JsonParser {
    fun <T> fromJson(json: String, type: Type): T
}
