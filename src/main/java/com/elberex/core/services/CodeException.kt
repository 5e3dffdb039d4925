package com.elberex.core.services

/**
 * A server answer with an error: its code and, when it has one, its message.
 */
class CodeException @JvmOverloads constructor(val code: Int, message: String? = null) :
    Exception(message ?: "Server error $code")
