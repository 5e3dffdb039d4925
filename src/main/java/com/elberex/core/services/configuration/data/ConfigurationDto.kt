package com.elberex.core.services.configuration.data

import com.elberex.core.services.configuration.ConfigurationModule
import com.google.gson.annotations.SerializedName

/**
 * The company's configuration: the company, its modules in drawer order, its settings (string
 * values), the sign-in options it offers, its support contacts and password policy (when it has them).
 */
class ConfigurationDto(
    val company: CompanyDto,
    val modules: List<ConfigurationModule>,
    val settings: Map<String, String?>,
    @SerializedName("auth_types") val authTypes: List<AuthTypeDto>,
    val support: SupportDto?,
    @SerializedName("password_policy") val passwordPolicy: ArrayList<PasswordPolicyDTO>?
)
