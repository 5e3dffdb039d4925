package com.elberex.core.services.configuration.data

/**
 * The company the app is built for, as its configuration names it.
 */
class CompanyDto(
    val id: Int,
    val name: String
)
