package com.elberex.tasks.data.api.response

/**
 * Payload of `GET tasks/answers/{answer_id}`. No present code reads it; its fields belong to the
 * answer details screen, which no file describes.
 */
class AnswerDetailResponse
