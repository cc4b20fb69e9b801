/*
 * Immutable course entry placed by dayOfWeek and slotId; active, span, id and alternateBar fall
 * back to defaults.
 */
package com.pritalor.classpp.ui.schedule

data class Course(
    val name: String,
    val teacher: String,
    val location: String,
    val dayOfWeek: Int,
    val slotId: Int,
    val color: CourseColor,
    val active: Boolean = true,
    val span: Int = 1,
    val id: String = "",
    val alternateBar: CourseColor? = null,
)
