package com.normedex.lib.api

import com.google.gson.Gson

/**
 * The body of a POST call. With a JSON-RPC method it is a JSON-RPC 2.0 request whose params are the values put
 * plus JsonRpcGlobalParam; without one it is the plain JSON object of the values put. apiName names the call in
 * the log.
 */
class PostReq private constructor(
    val apiName: String,
    val jsonRpcMethod: String?,
    val params: Map<String, Any?>
) {
    fun toJson(): String {
        if (jsonRpcMethod == null) return Gson().toJson(params)
        val allParams = LinkedHashMap<String, Any?>(JsonRpcGlobalParam.hashMap)
        allParams.putAll(params)
        val body = linkedMapOf("jsonrpc" to "2.0", "id" to nextId(), "method" to jsonRpcMethod, "params" to allParams)
        return Gson().toJson(body)
    }

    class Builder {
        private var apiName: String = ""
        private var jsonRpcMethod: String? = null
        private val params = LinkedHashMap<String, Any?>()

        fun apiName(apiName: String): Builder = apply { this.apiName = apiName }

        fun jsonRpcMethod(method: String): Builder = apply { this.jsonRpcMethod = method }

        fun put(key: String, value: Any?): Builder = apply { params[key] = value }

        fun build(): PostReq = PostReq(apiName, jsonRpcMethod, LinkedHashMap(params))
    }

    companion object {
        private var lastId = 0

        @Synchronized
        private fun nextId(): Int = ++lastId
    }
}
