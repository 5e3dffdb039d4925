package com.elberex.authorization.beans

import com.elberex.core.data.api.Meta
import com.elberex.core.data.api.SuccessBean

/**
 * One page of the answers a drop-down question of the company's form offers.
 */
class FormAvailableAnswersResponse(val answers: List<String>, meta: Meta) : SuccessBean(meta)
