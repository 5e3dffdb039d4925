/*
 * String codes for material types, with a check for whether a type is supported.
 */
package com.elberex.core.data

class MaterialTypes {
    companion object {

        const val TYPE_UNSUPPORTED = "unsupported"
        const val TYPE_COMPETENCY = "competency"
        const val TYPE_VIDEO = "video"
        const val TYPE_PDF = "pdf"
        const val TYPE_HTML = "html"
        const val TYPE_SCORM = "scorm"
        const val TYPE_LINK = "link"
        const val TYPE_SURVEY = "survey"
        const val TYPE_TEST = "test"
        const val TYPE_CERTIFICATE = "certificate"

        /**
         * Only the exact TYPE_UNSUPPORTED value counts as unsupported; any other string, even one
         * not declared here, counts as supported.
         */
        fun isNotSupported(type: String): Boolean {
            return TYPE_UNSUPPORTED == type
        }

        fun isSupported(type: String): Boolean {
            return !isNotSupported(type)
        }

    }

}
