package com.elberex.core.services.repository

/** Where emitted data came from: the local database or the server. */
enum class Source {
    DATABASE, NETWORK
}
