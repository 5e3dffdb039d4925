package com.elberex.core.data

/**
 * Which results the results module opens with. No caller in the tree names a value yet.
 */
enum class ResultType
