/*
 * Checks how weeksFromSelection turns loose week numbers into segments. It also checks when
 * segments and patterns intersect, which depends on both range and parity.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.Parity
import com.pritalor.classpp.data.model.WeekPattern
import com.pritalor.classpp.data.model.WeekSegment
import com.pritalor.classpp.data.model.weeksFromSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WeekRulesTest {
    @Test
    fun selectionCompressesIntoRunsAndParities() {
        // Order does not matter and zero and duplicates are dropped: 1, 3, 5 step by two into an
        // ODD segment, while 6 stands alone as ALL.
        assertEquals(
            listOf(WeekSegment(1, 5, Parity.ODD), WeekSegment(6, 6, Parity.ALL)),
            weeksFromSelection(listOf(6, 5, 3, 1, 1, 0)).segments,
        )
        // Consecutive weeks form one ALL segment, and even weeks stepping by two form one EVEN
        // segment.
        assertEquals(listOf(WeekSegment(4, 5, Parity.ALL)), weeksFromSelection(setOf(4, 5)).segments)
        assertEquals(listOf(WeekSegment(2, 8, Parity.EVEN)), weeksFromSelection(setOf(2, 4, 6, 8)).segments)
        assertTrue(weeksFromSelection(emptyList()).segments.isEmpty())
    }

    @Test
    fun segmentsIntersectOnlyOnASharedWeek() {
        // The same range with opposite parities shares no week.
        assertFalse(WeekSegment(1, 9, Parity.ODD).intersects(WeekSegment(1, 9, Parity.EVEN)))
        // Week 2 is even, so the odd 1–9 segment misses it; widening to weeks 2–3 reaches week 3.
        assertFalse(WeekSegment(1, 9, Parity.ODD).intersects(WeekSegment(2, 2)))
        assertTrue(WeekSegment(1, 9, Parity.ODD).intersects(WeekSegment(2, 3)))
        assertTrue(WeekSegment(2, 8, Parity.EVEN).intersects(WeekSegment(4, 20, Parity.EVEN)))
        assertFalse(WeekSegment(1, 4).intersects(WeekSegment(5, 8)))
        // An empty pattern intersects nothing.
        assertFalse(WeekPattern().intersects(WeekPattern.everyWeek(16)))
        assertTrue(3 in WeekPattern(listOf(WeekSegment(1, 5, Parity.ODD))))
    }
}
