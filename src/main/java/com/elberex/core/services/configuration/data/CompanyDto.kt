package com.elberex.core.services.configuration.data

import com.elberex.downloadable.Downloadable

/**
 * The company the app is built for, as its configuration names it, and its logo (if it has one),
 * which the sign-in synchronisation downloads.
 */
class CompanyDto(
    val id: Int,
    val name: String,
    val logo: CompanyLogo?
)

/**
 * The company logo file, downloadable as type "logo".
 */
class CompanyLogo(private val url: String) : Downloadable {
    override fun getId(): Int = 0
    override fun getType(): String = "logo"
    override fun getUrl(): String = url
}
