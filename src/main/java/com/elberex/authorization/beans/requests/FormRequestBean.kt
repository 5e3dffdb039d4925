/*
 * Typed response envelope whose success payload is a Form; its section list may be null.
 */
package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.FormSectionDto
import com.elberex.core.data.api.BaseElberexBean

/**
 * The company's form: its sections.
 */
class FormRequestBean : BaseElberexBean<FormRequestBean.Form, Any>() {

    class Form(val sections: List<FormSectionDto>?)
}
