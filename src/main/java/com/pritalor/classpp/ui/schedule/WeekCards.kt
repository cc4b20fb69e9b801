/*
 * Turns schedule data into what the week grid shows. Slot definitions become numbered slots, and
 * week courses become cards that do not overlap, each with an optional alternate bar. Course
 * colors map to fixed bar colors. Helpers convert dates between IsoDate, java.util.Date in the
 * system zone, and date picker millis at UTC midnight, and the term settings use snapToMonday and
 * endForTotalWeeks.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.ui.graphics.Color
import com.pritalor.classpp.data.WeekCourse
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.TimeSlotDef
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date

/** 网格中的一节：[id] 为节号，从 1 起。 */
data class TimeSlot(val id: Int, val startTime: String, val endTime: String)

/**
 * Slot ids follow list position plus one, so the first definition becomes slot 1.
 */
fun List<TimeSlotDef>.toUiSlots(): List<TimeSlot> = mapIndexed { i, s -> TimeSlot(i + 1, s.startTime, s.endTime) }

/** 一页（一周）所需的内容：课程卡片、每天的日期与“今天”。 */
data class WeekPageContent(val weekIndex: Int, val courses: List<Course>, val weekDates: List<Date>, val today: Date)

/**
 * The cards of a week: the courses held that week and, when [showInactiveCourses] is on, the ones not
 * held, as inactive. Where cards would overlap, a held course wins and the other one shows only as
 * the card's alternate bar.
 */
fun List<WeekCourse>.toWeekCards(showInactiveCourses: Boolean): List<Course> {
    /**
     * Collects cards that do not overlap one another.
     */
    val kept = mutableListOf<WeekCourse>()
    /**
     * Held courses sort first. The sort is stable, so within each group the earlier course in the
     * list wins a conflict, and a course is kept only if it overlaps no kept one.
     */
    filter { it.held || showInactiveCourses }.sortedByDescending { it.held }.forEach { course ->
        if (kept.none { it.entry.overlaps(course.entry) }) kept += course
    }
    /**
     * The alternate is searched in the whole receiver list, not only the filtered one. It can
     * therefore be a course that the filter hid. Kept cards never overlap each other, so any
     * alternate found is one that was dropped.
     */
    return kept.map { (entry, held) ->
        val alternate = firstOrNull { it.entry.id != entry.id && it.entry.overlaps(entry) }?.entry
        // Colors are mapped across by constant name.
        Course(
            name = entry.name, teacher = entry.teacher, location = entry.location, dayOfWeek = entry.dayOfWeek,
            slotId = entry.startSlot, color = CourseColor.valueOf(entry.color.name), active = held,
            span = entry.span, id = entry.id, alternateBar = alternate?.let { CourseColor.valueOf(it.color.name) },
        )
    }
}

/** Edit mode shows every course, those not held in [week] as inactive. */
fun List<CourseEntry>.toWeekCards(week: Int): List<Course> = map { WeekCourse(it, week in it.weeks) }.toWeekCards(true)

/**
 * Two entries overlap when they fall on the same day and their inclusive slot ranges meet. For
 * example, slots 1–2 and 2–3 overlap, while 1–2 and 3–4 do not.
 */
private fun CourseEntry.overlaps(other: CourseEntry) =
    dayOfWeek == other.dayOfWeek && startSlot <= other.endSlot && other.startSlot <= endSlot

fun getBarColor(color: CourseColor): Color = when (color) {
    CourseColor.Blue -> Color(0xFF4C8DF6)
    CourseColor.Green -> Color(0xFF3DBE7A)
    CourseColor.Greentwo -> Color(0xFF8CC152)
    CourseColor.Yellow -> Color(0xFFF2B632)
    CourseColor.Orange -> Color(0xFFF5813F)
    CourseColor.Purple -> Color(0xFF9B6DE8)
    CourseColor.Teal -> Color(0xFF26B5B0)
    CourseColor.Pink -> Color(0xFFEF6FA0)
}

private fun IsoDate.toLocalDate(): LocalDate = LocalDate.of(year, month, day)

/**
 * Uses the system zone, as toUiDate does, so converting a date to a Date and back gives the same
 * day.
 */
internal fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

fun toUiDate(date: IsoDate): Date = Date.from(date.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant())

/**
 * Moves back by dayOfWeek minus 1 days. For example, a dayOfWeek of 3 gives plus(-2), and a
 * dayOfWeek of 1 leaves the date unchanged.
 */
fun snapToMonday(date: IsoDate): IsoDate = date.plus(1 - date.dayOfWeek)

/** The end of a term of [totalWeeks] weeks from [start], on the weekday that [end] falls on. */
fun endForTotalWeeks(start: IsoDate, end: IsoDate, totalWeeks: Int): IsoDate = start.plus((totalWeeks - 1) * 7 + end.dayOfWeek - 1)

/** A date picker's selection (UTC midnight) as a date. */
fun toIsoDate(millis: Long): IsoDate = IsoDate.of(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())

/** The date as a date picker's selection, UTC midnight. */
fun toPickerMillis(date: IsoDate): Long = date.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
