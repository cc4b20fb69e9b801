/*
 * Calls ScheduleValidator.validateCourses directly on a fixed 16-week, 10-slot term whose course
 * list each case replaces. The full error list is compared, so each case must yield exactly the
 * listed errors and no others. Field errors carry the course id and a reason. Week and term-end
 * errors carry the offending date, and grid conflicts carry both courses.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Parity
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.WeekPattern
import com.pritalor.classpp.data.model.WeekSegment
import org.junit.Assert.assertEquals
import org.junit.Test

class ScheduleValidatorTest {
    // Monday 2026-03-02 to Friday 2026-06-19: 16 weeks, 10 slots.
    private val term = Schedule("s", "春", IsoDate(2026, 3, 2), IsoDate(2026, 6, 19))

    private fun course(id: String, day: Int = 1, slot: Int = 1, span: Int = 1, weeks: WeekPattern = WeekPattern.everyWeek(16), name: String = id) =
        CourseEntry(id = id, name = name, dayOfWeek = day, startSlot = slot, span = span, weeks = weeks)

    /**
     * Only the course list is replaced; the term's dates and slots stay as above.
     */
    private fun errors(vararg courses: CourseEntry) = ScheduleValidator.validateCourses(term.copy(courses = courses.toList()))

    @Test
    fun fieldAndTermErrorsNameTheCourse() {
        assertEquals(listOf(ScheduleError.CourseFieldInvalid("a", FieldReason.BlankName)), errors(course("a", name = " ")))
        // Slot 9 with a span of 3 would need slot 11 of 10.
        assertEquals(listOf(ScheduleError.CourseFieldInvalid("a", FieldReason.SpanOutOfRange)), errors(course("a", slot = 9, span = 3)))
        // A span of 6 from slot 1 stays within 10 slots yet is refused, so span has its own upper
        // bound.
        assertEquals(listOf(ScheduleError.CourseFieldInvalid("a", FieldReason.SpanOutOfRange)), errors(course("a", span = 6)))
        // Week 17, Tuesday: past the 16 weeks.
        assertEquals(
            listOf(ScheduleError.WeeksBeyondTerm("a", IsoDate(2026, 6, 23))),
            errors(course("a", day = 2, weeks = WeekPattern.everyWeek(17))),
        )
        // Week 16, Saturday: inside the weeks but after Friday's term end.
        assertEquals(listOf(ScheduleError.TermEndInvalid("a", IsoDate(2026, 6, 20))), errors(course("a", day = 6)))
    }

    @Test
    fun overlappingSlotsInASharedWeekConflict() {
        val a = course("a", slot = 1, span = 2)
        val b = course("b", slot = 2)
        // Slot 1 with a span of 2 covers slots 1–2 and shares slot 2 with b in every week; the
        // pair is reported once, in list order.
        assertEquals(listOf(ScheduleError.GridConflict(a, b)), errors(a, b))
        val odd = course("odd", weeks = WeekPattern(listOf(WeekSegment(1, 15, Parity.ODD))))
        val even = course("even", weeks = WeekPattern(listOf(WeekSegment(2, 16, Parity.EVEN))))
        // Odd and even weeks never meet, and the other two courses lie on another day or in a
        // later slot, so four courses yield no errors.
        assertEquals(emptyList<ScheduleError>(), errors(odd, even, course("c", day = 2, slot = 1), course("d", slot = 3)))
    }
}
