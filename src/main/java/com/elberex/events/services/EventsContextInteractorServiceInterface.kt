package com.elberex.events.services

/**
 * What the events screens ask of the device: whether it is online.
 */
interface EventsContextInteractorServiceInterface {

    fun isOnline(): Boolean
}
