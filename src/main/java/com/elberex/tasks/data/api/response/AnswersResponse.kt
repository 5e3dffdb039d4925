package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer of `GET tasks/answers`: one page of the user's answers and its meta.
 */
class AnswersResponse : BaseElberexBean<AnswersResponse.AnswersPage, Any>() {

    class AnswersPage(
        val answers: List<AnswerDto>?,
        val meta: MetaAnswers?
    )
}
