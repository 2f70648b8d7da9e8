package com.normedex.lib.api

import com.google.gson.Gson
import java.lang.reflect.Type

class JsonParserGsonImpl : JsonParser {
    private val gson = Gson()

    override fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
}
