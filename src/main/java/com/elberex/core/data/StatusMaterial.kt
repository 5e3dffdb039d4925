package com.elberex.core.data

/**
 * Status of a material or item as shown in a status chip. When several apply, the one with the
 * highest order is shown.
 */
enum class StatusMaterial(val order: Int) {
    NONE(0),
    ASSIGNED(1),
    NEW(2),
    IN_PROGRESS(3),
    CHECKED_NOT_ACTIVE(4),
    ON_CHECKING(5),
    FAILURE(6),
    SUCCESS(7)
}

/**
 * Result of a material as the server reports it.
 */
enum class MaterialStatus {
    ASSIGNED,
    FAILED,
    PASSED
}
