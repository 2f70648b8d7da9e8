package com.normedex.lib.api

/** Values that the config sets (device id, model, version, project number) and every JSON-RPC call sends. */
object JsonRpcGlobalParam {
    val hashMap: HashMap<String, Any?> = HashMap()
}
