package com.elberex.core.services.links

/**
 * Opens a link; false when it is not one this handler opens.
 */
fun interface LinkHandler {
    fun handle(link: String): Boolean
}
