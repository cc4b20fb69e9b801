/*
 * Sample data shared by the previews: the default time slots in UI form, dates counted from
 * previewMonday, and two course lists, the second extending the first with two entries. For
 * example, datesForWeek(1) returns day offsets 7 through 11 from that Monday.
 */
package com.pritalor.classpp.ui.schedule

import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.defaultSlots
import java.util.Date

// Sample data for the previews of the grid, the cards and the header.

val defaultTimeSlots: List<TimeSlot> = defaultSlots.toUiSlots()

private val previewMonday = IsoDate(2026, 3, 2)

/**
 * Returns previewMonday plus two days, converted to a Date.
 */
fun previewDate(): Date = toUiDate(previewMonday.plus(2))

/** The dates of preview week [weekIndex] (0-based), [dayCount] days from Monday. */
fun datesForWeek(weekIndex: Int, dayCount: Int = 5): List<Date> = List(dayCount) { toUiDate(previewMonday.plus(weekIndex * 7 + it)) }

/**
 * One entry has active = false, so previews also show the grey inactive card.
 */
val mockCourses: List<Course> = listOf(
    Course("高等数学", "王老师", "A101", 1, 1, CourseColor.Blue, span = 2),
    Course("大学英语", "李老师", "B203", 2, 3, CourseColor.Green, span = 2),
    Course("线性代数", "张老师", "A305", 3, 1, CourseColor.Purple, span = 2),
    Course("大学物理", "赵老师", "C102", 4, 5, CourseColor.Orange, span = 2),
    Course("程序设计", "陈老师", "机房", 5, 3, CourseColor.Teal, span = 3),
    Course("体育", "刘老师", "体育馆", 2, 7, CourseColor.Yellow, active = false, span = 2),
    Course("思想政治", "周老师", "D401", 3, 7, CourseColor.Pink),
)

val mockCoursesWeekend: List<Course> = mockCourses + listOf(
    Course("社团活动", "", "活动中心", 6, 3, CourseColor.Greentwo, span = 2),
    Course("自习", "", "图书馆", 7, 1, CourseColor.Blue, span = 4),
)
