/*
 * Defines the stored shape of a schedule with two derived values: totalWeeks from the term dates
 * and slotCount from the slot list.
 */
package com.pritalor.classpp.data.model

import kotlinx.serialization.Serializable

/**
 * 一张课表：学期起止、每周天数、节次作息与课程。
 */
@Serializable
data class Schedule(
    val id: String,
    val name: String,
    val termStart: IsoDate,
    val termEnd: IsoDate,
    val daysPerWeek: Int = 5,
    val slots: List<TimeSlotDef> = defaultSlots,
    val active: Boolean = false,
    val showInactiveCourses: Boolean = false,
    val courses: List<CourseEntry> = emptyList(),
) {
    /**
     * Never below 1. Example: an end 13 days after the start gives 13 / 7 + 1 = 2 weeks, while an
     * end 10 days before it gives -1 + 1 = 0, raised to 1.
     */
    val totalWeeks: Int get() = termWeeks(termStart, termEnd).coerceAtLeast(1)

    val slotCount: Int get() = slots.size
}

/** Monday-started weeks from [start] that [end] touches. */
fun termWeeks(start: IsoDate, end: IsoDate): Int = end.minus(start).toInt() / 7 + 1
