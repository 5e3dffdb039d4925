package com.elberex.core.services

/** The server is down for maintenance. */
class MaintenanceException : Exception("Server maintenance")
