/*
 * Tests the pure grid helpers with two Monday courses. early covers slots 1–2 in weeks 1–8 and is
 * stored green; late covers slot 2 in weeks 9–16 with no colour given. The tests check which
 * courses occupy a cell and which weeks other courses take there. They also check the first colour
 * unused in a cell and how one week's courses become cards. Time parsing and formatting, slot
 * appending, Monday snapping, end dates and picker conversion are covered too.
 */
package com.pritalor.classpp.ui.schedule

import com.pritalor.classpp.data.WeekCourse
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.TimeSlotDef
import com.pritalor.classpp.data.model.TimeText
import com.pritalor.classpp.data.model.appendSlot
import com.pritalor.classpp.data.model.cellCourses
import com.pritalor.classpp.data.model.firstUnusedColor
import com.pritalor.classpp.data.model.weeksFromSelection
import com.pritalor.classpp.data.model.weeksTakenByOthers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.pritalor.classpp.data.model.CourseColor as StoredColor

class GridRulesTest {
    private val early = CourseEntry(id = "a", name = "高数", dayOfWeek = 1, startSlot = 1, span = 2,
        weeks = weeksFromSelection((1..8).toList()), color = StoredColor.Green)
    private val late = CourseEntry(id = "b", name = "物理", dayOfWeek = 1, startSlot = 2, weeks = weeksFromSelection((9..16).toList()))

    @Test
    fun cellsAreCoveredSlotsAndTheirWeeksAreTaken() {
        val courses = listOf(early, late)
        assertEquals(listOf(early, late), courses.cellCourses(1, 2))
        assertEquals(listOf(early), courses.cellCourses(1, 1))
        // With course a excluded, only late remains at day 1, slot 2, so weeks 9–16 count as
        // taken.
        assertEquals((9..16).toSet(), courses.weeksTakenByOthers("a", 1, 2, 16))
        // Cell (1,1) holds only the green course and Blue comes first; adding late at slot 2 moves
        // the answer past Blue to Greentwo.
        assertEquals(CourseColor.Blue, courses.firstUnusedColor(1, 1))
        assertEquals(CourseColor.Greentwo, courses.firstUnusedColor(1, 2))
    }

    @Test
    fun weekCardsPreferTheHeldCourseAndMarkTheOther() {
        val week3 = listOf(WeekCourse(late, held = false), WeekCourse(early, held = true))
        // Both courses share the cell: the held one becomes the card, and the other shows as a
        // Blue alternate bar.
        val cards = week3.toWeekCards(showInactiveCourses = true)
        assertEquals(listOf("高数"), cards.map { it.name })
        assertEquals(CourseColor.Blue, cards.single().alternateBar)
        // With week 3 given, late (weeks 9–16) is marked inactive.
        assertEquals(listOf(false), listOf(late).toWeekCards(week = 3).map { it.active })
        // Hiding inactive courses drops a course that is not held.
        assertEquals(emptyList<Course>(), listOf(WeekCourse(late, held = false)).toWeekCards(showInactiveCourses = false))
    }

    @Test
    fun timesAndSlots() {
        // 8 × 60 + 30 = 510 minutes; 24:00 is outside the accepted range, and 8点 is not a time.
        assertEquals(510, TimeText.parseMinutes("8:30"))
        assertNull(TimeText.parseMinutes("24:00"))
        assertNull(TimeText.parseMinutes("8点"))
        // format pads the hour to two digits, and formatDisplay drops the leading zero.
        assertEquals("08:30", TimeText.format(510))
        assertEquals("8:30", TimeText.formatDisplay("08:30"))
        val slots = listOf(TimeSlotDef("08:00", "08:45"), TimeSlotDef("08:55", "09:40"))
        // The new slot repeats the last slot's 45-minute length and the 10-minute break before it:
        // 09:40 + 10 = 09:50, and + 45 = 10:35.
        assertEquals(TimeSlotDef("09:50", "10:35"), appendSlot(slots)!!.last())
        // The same rule after 23:55 would start at 00:05 the next day, so null is returned.
        assertNull(appendSlot(listOf(TimeSlotDef("22:00", "23:00"), TimeSlotDef("23:10", "23:55"))))
    }

    @Test
    fun termDatesSnapAndKeepTheirWeekday() {
        val monday = IsoDate(2026, 3, 2)
        // A Sunday snaps back to the Monday of its own week.
        assertEquals(monday, snapToMonday(IsoDate(2026, 3, 8)))
        // 16 weeks from the Monday start end on a Friday, keeping the weekday of the earlier end
        // date passed in.
        assertEquals(IsoDate(2026, 6, 19), endForTotalWeeks(monday, IsoDate(2026, 5, 1), 16))
        // Converting to picker milliseconds and back returns the same date.
        assertEquals(monday, toIsoDate(toPickerMillis(monday)))
        assertEquals(16, com.pritalor.classpp.data.model.Schedule("s", "s", monday, IsoDate(2026, 6, 19)).totalWeeks)
    }
}
