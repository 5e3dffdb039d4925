package com.elberex.core.services

/** The server no longer serves this app version; it must be updated. */
class UpdateException : Exception("App update needed")
