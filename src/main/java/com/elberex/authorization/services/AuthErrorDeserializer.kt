/*
 * Deserializes error responses with Gson. The whole body is parsed as an ErrorBean first, then its
 * log is replaced by a typed object chosen by the shape of the "log" field.
 */
package com.elberex.authorization.services

import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.requests.LoginError
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.data.api.PasswordRequestError
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class AuthErrorDeserializer : JsonDeserializer<ErrorBean<Any>> {

    private val gson = Gson()

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ErrorBean<Any> {

        // This plain Gson has no adapters registered, so parsing ErrorBean with it does not call
        // this deserializer again.
        val result = gson.fromJson(json, ErrorBean::class.java) as ErrorBean<Any>
        val jobject = json.asJsonObject
        if (jobject.has("log")) {
            val logElement = jobject.get("log")
            if (logElement is JsonObject) {
                when {
                    // This is checked before password_validation_result, so an object with
                    // expires_in, no attempts and a password result becomes a LoginError.
                    logElement.has("expires_in") && !logElement.has("attempts") -> {
                        result.log = gson.fromJson(logElement, LoginError::class.java)
                    }
                    logElement.has("password_validation_result") -> {
                        result.log = gson.fromJson(logElement, PasswordRequestError::class.java)
                    }
                }
            } else if (logElement is JsonArray) {
                // Only the first element is inspected. If it holds message or messages, the whole
                // array becomes a FormFieldErrorDto list; any other shape keeps the log Gson
                // parsed.
                val element = logElement.firstOrNull()
                when (element) {
                    is JsonObject -> {
                        when {
                            element.has("messages") || element.has("message") -> {
                                // The anonymous TypeToken subclass keeps the generic element type
                                // for Gson.
                                val tokenType = object : TypeToken<List<FormFieldErrorDto>>() {}.type
                                result.log = gson.fromJson(logElement, tokenType)
                            }
                        }
                    }
                }
            }
        }
        return result
    }
}
