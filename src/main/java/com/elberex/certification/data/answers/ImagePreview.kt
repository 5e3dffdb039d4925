package com.elberex.certification.data.answers

import com.elberex.core.data.api.Image

/** The question's picture, shown above its answers. */
class ImagePreview(val image: Image) : Item
