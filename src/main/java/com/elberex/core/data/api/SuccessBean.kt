package com.elberex.core.data.api

/**
 * The success part of a list response that carries meta next to its items.
 */
open class SuccessBean(val meta: Meta)
