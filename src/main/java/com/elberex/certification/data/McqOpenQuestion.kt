package com.elberex.certification.data

import com.elberex.certification.data.answers.Item

/** An open question, answered in the user's own words and checked later by a person. */
class McqOpenQuestion(id: Int, name: String, items: List<Item>, val description: String, val isMultiple: Boolean) :
    Question<Item>(id, name, items)
