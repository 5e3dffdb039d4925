package com.elberex.certification.data.answers

/** One row of a test question: a preview image or an answer. */
interface Item
