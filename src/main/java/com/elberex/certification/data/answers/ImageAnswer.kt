package com.elberex.certification.data.answers

import com.elberex.core.data.api.Image

/** An image option of a multiple-choice question. */
class ImageAnswer(id: Int, val image: Image?, val isCorrect: Boolean) : ToggleAnswer(id)
