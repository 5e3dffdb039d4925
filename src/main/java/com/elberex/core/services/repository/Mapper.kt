package com.elberex.core.services.repository

/** Turns one form of an item into another (e.g. a server model into a database one). */
interface Mapper<FROM, TO> {
    fun map(from: FROM): TO
}
