package com.elberex.core.view

/**
 * Which part of a picture a cropping image view keeps: top, centre or bottom. value is how the
 * layout attribute names it.
 */
enum class RelativePosition(val value: String) {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom");

    companion object {
        /** The position named value; TOP for an unknown name. */
        fun getRelativePosition(value: String?): RelativePosition =
                values().firstOrNull { it.value == value } ?: TOP
    }
}
