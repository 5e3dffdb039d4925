package com.elberex.authorization.beans

/**
 * An error for one field of the company's form: the id of the question it concerns.
 */
class FormFieldErrorDto(val id: Int)
