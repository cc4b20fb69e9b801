/*
 * Defines the stored course record plus list helpers for one grid cell. cellCourses picks the
 * courses covering a day and slot. The other helpers build on it to find the weeks already taken
 * and a free colour when another course is added to that cell.
 */
package com.pritalor.classpp.data.model

import java.util.UUID
import kotlinx.serialization.Serializable
import com.pritalor.classpp.ui.schedule.CourseColor as UiCourseColor

/** 一门课：星期几（1 = 周一）、起始节与占几节、上课周次与颜色。 */
@Serializable
data class CourseEntry(
    val id: String,
    val name: String,
    val teacher: String = "",
    val location: String = "",
    val dayOfWeek: Int,
    val startSlot: Int,
    val span: Int = 1,
    val weeks: WeekPattern,
    val color: CourseColor = CourseColor.Blue,
) {
    /**
     * The last slot is inclusive: start 3 with span 2 ends at slot 4.
     */
    val endSlot: Int get() = startSlot + span - 1
}

fun newUuid(): String = UUID.randomUUID().toString()

/** The courses that cover [slot] on [day], in any week. */
fun List<CourseEntry>.cellCourses(day: Int, slot: Int): List<CourseEntry> =
    filter { it.dayOfWeek == day && slot in it.startSlot..it.endSlot }

/** Weeks in 1..[totalWeeks] in which the other courses of the cell are held. */
fun List<CourseEntry>.weeksTakenByOthers(excludeId: String, day: Int, slot: Int, totalWeeks: Int): Set<Int> {
    val others = cellCourses(day, slot).filter { it.id != excludeId }
    // Only weeks within 1..totalWeeks are tested, so weeks beyond the term never appear even if a
    // course lists them.
    return (1..totalWeeks).filter { week -> others.any { week in it.weeks } }.toSet()
}

/** The first colour that no course of the cell uses yet, for a new alternate course. */
fun List<CourseEntry>.firstUnusedColor(day: Int, slot: Int): UiCourseColor {
    val used = cellCourses(day, slot).map { it.color.name }.toSet()
    // Colours are matched by name across the storage and UI enums; when every colour is used, Blue
    // is reused.
    return UiCourseColor.entries.firstOrNull { it.name !in used } ?: UiCourseColor.Blue
}
