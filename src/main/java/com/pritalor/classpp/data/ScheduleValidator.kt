/*
 * Collects every course error of a schedule in one pass rather than stopping at the first: a field
 * or term error per course, then one conflict for each overlapping pair. lastDate turns a course's
 * last week and weekday into a date, and the repository also uses it when the term moves.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule

/** 课程校验：字段、学期范围与同格冲突。 */
object ScheduleValidator {
    /** The longest span a course may have. */
    const val MaxSpan = 5

    fun validateCourses(schedule: Schedule): List<ScheduleError> {
        val errors = mutableListOf<ScheduleError>()
        for (course in schedule.courses) {
            val lastDate = lastDate(schedule, course)
            // Gives at most one error per course because the first matching branch wins; a course
            // with no weeks skips the week and term-end checks.
            when {
                course.name.isBlank() ->
                    errors += ScheduleError.CourseFieldInvalid(course.id, FieldReason.BlankName)
                course.span !in 1..MaxSpan || course.startSlot < 1 || course.endSlot > schedule.slotCount ->
                    errors += ScheduleError.CourseFieldInvalid(course.id, FieldReason.SpanOutOfRange)
                lastDate == null -> Unit
                (course.weeks.maxWeek() ?: 0) > schedule.totalWeeks ->
                    errors += ScheduleError.WeeksBeyondTerm(course.id, lastDate)
                lastDate > schedule.termEnd -> errors += ScheduleError.TermEndInvalid(course.id, lastDate)
            }
        }
        // Each pair is compared once, since b runs only over later courses; slot ranges overlap
        // inclusively, so slots 1-2 and 2-3 clash when they share a day and a week.
        schedule.courses.forEachIndexed { i, a ->
            schedule.courses.drop(i + 1).forEach { b ->
                if (a.dayOfWeek == b.dayOfWeek && a.startSlot <= b.endSlot && b.startSlot <= a.endSlot &&
                    a.weeks.intersects(b.weeks)
                ) {
                    errors += ScheduleError.GridConflict(a, b)
                }
            }
        }
        return errors
    }

    /** The date of the course's last class, or null when it has no weeks. */
    fun lastDate(schedule: Schedule, course: CourseEntry): IsoDate? =
        course.weeks.maxWeek()?.let { schedule.termStart.plus((it - 1) * 7 + course.dayOfWeek - 1) }
}
