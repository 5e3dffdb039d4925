package com.elberex.events.screens.details

import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.events.EventDto

/**
 * The rows of the event details list, built by EventDetailsInteractor.convertEventToAdapter.
 * Dates are in milliseconds, 0 for undated events.
 */
data class TitleItem(
    val title: String,
    val date: Long,
    val isRequired: Boolean,
    val type: Int,
    val url: String?
)

/**
 * The status row: the user's status, registration, where and who. `isZoom` says whether the app's
 * video conference is Zoom; the holder reads it as `hasZoomSdk`. `scores` are the points for
 * taking part, none unless given.
 */
data class StatusItem(
    val id: Int,
    val status: Int,
    val registerEndDate: Long,
    val registerIsOver: Boolean,
    val withConfirmation: Boolean,
    val location: String?,
    val url: String?,
    val owner: String?,
    val organization: String?,
    val comment: String?,
    val endDate: Long,
    val type: Int,
    val isHost: Boolean,
    val isZoom: Boolean,
    val zoomLink: String?,
    val scores: Int = 0
) {
    val hasZoomSdk: Boolean
        get() = isZoom
}

data class DescriptionItem(val description: String)

data class MaterialPdfItem(val pdf: ApiFile)

data class MaterialsItem(val materials: List<MaterialPdfItem>)

/**
 * The timetable of the event: titled entries with their dates (seconds).
 */
data class TimetableItem(val schedule: List<EventDto.ScheduleItem>)
