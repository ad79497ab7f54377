/*
 * Builds a Gson JsonObject from key-value pairs for the JsonObject request bodies. Values may be
 * strings, numbers, booleans or null, and any other type throws.
 */
package app.remote

import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * 将键值对组装为 JsonObject，仅支持 String、Number 和 Boolean 类型的值
 */
object JsonBuilder {
    fun toJsonObject(vararg params: Pair<String, Any?>) : JsonObject{
        val jsonObject = JsonObject()
        for((key, value) in params){
            when (value) {
                is String -> jsonObject.addProperty(key, value)
                is Number -> jsonObject.addProperty(key, value)
                is Boolean -> jsonObject.addProperty(key, value)
                // A null value is written as an explicit JSON null, not skipped, and a repeated
                // key replaces the earlier entry.
                null -> jsonObject.add(key, JsonNull.INSTANCE)
                else -> throw IllegalArgumentException("Unsupported type")
            }
        }
        return jsonObject
    }
}
