package com.elberex.core.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Builds a JsonObject: inside the block, `"key" to value` or `to("key", value)` adds a field.
 */
fun json(build: JsonObjectBuilder.() -> Unit): JsonObject = JsonObjectBuilder().apply(build).json

/**
 * Fields of a JsonObject being built by [json].
 */
class JsonObjectBuilder {
    val json = JsonObject()

    @JvmName("toField")
    infix fun String.to(value: Any?) {
        json.add(this, value.toJsonElement())
    }

    fun to(key: String, value: Any?) {
        json.add(key, value.toJsonElement())
    }
}

/** The values as one JSON array. */
fun List<*>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it.toJsonElement()) } }

/** The entries as the fields of one JSON object. */
fun Map<String, *>.toJsonObject(): JsonObject = JsonObject().also { obj -> forEach { (k, v) -> obj.add(k, v.toJsonElement()) } }

private fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    else -> Gson().toJsonTree(this)
}
