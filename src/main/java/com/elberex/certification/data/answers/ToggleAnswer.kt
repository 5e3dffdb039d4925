package com.elberex.certification.data.answers

/** An answer the user selects or not. */
abstract class ToggleAnswer(val id: Int, var isSelected: Boolean = false) : Item
