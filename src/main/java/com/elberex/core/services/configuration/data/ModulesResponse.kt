package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.BaseElberexBean

/**
 * The answer to the configuration request: the company's configuration.
 */
class ModulesResponse : BaseElberexBean<ConfigurationDto, Any>()
