package com.elberex.results

import com.elberex.core.data.ResultType
import com.elberex.modules.ModuleArguments

/**
 * Opens the results module at the results of this type.
 */
data class ResultsModuleArguments(val type: ResultType) : ModuleArguments
