package com.elberex.certification.data

import com.elberex.certification.data.answers.Item

/** A multiple-choice question; isMultiple when more than one option is correct. */
class McqQuestion(id: Int, name: String, items: List<Item>, val isMultiple: Boolean) : Question<Item>(id, name, items)
