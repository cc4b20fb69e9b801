/*
 * Lists the errors shared by the repository, the validator and the JSON import. Course-level
 * errors carry the course id or the course entries involved. The data objects stand for a whole
 * failed step, such as an unreadable import or an invalid term, day count, slot list or name.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate

/** 课程字段错误的原因。 */
enum class FieldReason { BlankName, SpanOutOfRange }

/** 仓库与校验给出的错误。 */
sealed class ScheduleError {
    /**
     * reason names the one field check that failed; the validator reports at most one field error
     * per course.
     */
    data class CourseFieldInvalid(val courseId: String, val reason: FieldReason) : ScheduleError()
    /** The course's last class, [lastDate], falls in a week past the term's weeks. */
    data class WeeksBeyondTerm(val courseId: String, val lastDate: IsoDate) : ScheduleError()
    /** The course's last class, on [date], falls after the term end within the last week. */
    data class TermEndInvalid(val courseId: String, val date: IsoDate) : ScheduleError()
    /** The change would leave these courses outside the term, the days or the slots. */
    data class CoursesOutOfRange(val affected: List<CourseEntry>) : ScheduleError()
    /** Two courses of one day share a slot in a shared week. */
    data class GridConflict(val a: CourseEntry, val b: CourseEntry) : ScheduleError()
    /**
     * detail is the store's failure text; FileScheduleStore passes the caught exception's
     * toString.
     */
    data class PersistFailed(val detail: String) : ScheduleError()
    data class NotFound(val id: String) : ScheduleError()
    data object ImportFormatInvalid : ScheduleError()
    data object ImportVersionUnsupported : ScheduleError()
    data object ImportKindMismatch : ScheduleError()
    data object TermNotMonday : ScheduleError()
    data object TermRangeInvalid : ScheduleError()
    data object DaysPerWeekInvalid : ScheduleError()
    data object SlotCountInvalid : ScheduleError()
    data object SlotTimeFormatInvalid : ScheduleError()
    data object SlotOrderInvalid : ScheduleError()
    data object InvalidScheduleName : ScheduleError()
}
