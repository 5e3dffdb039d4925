/*
 * Maps a material type string to a drawable resource id, in a light or a secondary variant.
 * Matching is exact and case-sensitive, and any unlisted type falls back to the stub drawable.
 */
package com.elberex.core.providers

import com.elberex.core.R

class MaterialIconProvider{
    fun getIconLight(type: String) = when (type) {
        "video" -> R.drawable.ic_material_video_bg_light
        "pdf" -> R.drawable.ic_material_document_bg_light
        "html" -> R.drawable.ic_material_html_bg_light
        "link" -> R.drawable.ic_material_link_bg_light
        "certificate" -> R.drawable.ic_material_certificate_bg_light
        "competency" -> R.drawable.ic_material_test_bg_light // competency reuses the test icon
        "survey" -> R.drawable.ic_material_survey_bg_light
        "scorm" -> R.drawable.ic_material_scorm_bg_light
        "test" -> R.drawable.ic_material_test_bg_light
        "unsupported" -> R.drawable.ic_material_unsupported_bg_light
        else -> R.drawable.ic_material_stub
    }

    /**
     * Covers fewer types than the light set: certificate, competency, survey and unsupported get
     * the stub here even though they have light icons.
     */
    fun getIconSecondary(type: String) = when (type) {
        "video" -> R.drawable.ic_material_video_bg_secondary
        "pdf" -> R.drawable.ic_material_document_bg_secondary
        "html" -> R.drawable.ic_material_html_bg_secondary
        "link" -> R.drawable.ic_material_link_bg_secondary
        "scorm" -> R.drawable.ic_material_scorm_bg_secondary
        "test" -> R.drawable.ic_material_test_bg_secondary
        else -> R.drawable.ic_material_stub
    }
}
