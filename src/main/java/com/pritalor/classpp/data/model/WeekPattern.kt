/*
 * Describes the semester weeks a course meets as a list of segments, delegating each week check
 * and overlap test to WeekSegment; an empty list matches no week and gives a null maxWeek.
 */
package com.pritalor.classpp.data.model

import kotlinx.serialization.Serializable

/**
 * 周次模式 — 描述一门课在学期中的哪些周上课
 */
@Serializable
data class WeekPattern(
    val segments: List<WeekSegment> = emptyList(),
) {
    /** 判断某周是否上课 */
    operator fun contains(week: Int): Boolean = segments.any { it.contains(week) }

    /** 判断与另一个 WeekPattern 是否有任何重叠 */
    fun intersects(other: WeekPattern): Boolean {
        // Checks every pair of segments from both patterns and stops at the first overlap; an
        // empty pattern on either side gives false.
        return segments.any { seg ->
            other.segments.any { seg.intersects(it) }
        }
    }

    /** 获取最大周次 */
    fun maxWeek(): Int? = segments.maxOfOrNull { it.end }

    /**
     * Builds one segment starting at week 1; for example, totalWeeks 18 gives WeekSegment(1, 18).
     */
    companion object {
        /** 生成每一周的 pattern（1 到 totalWeeks，每周都有课） */
        fun everyWeek(totalWeeks: Int): WeekPattern =
            WeekPattern(listOf(WeekSegment(1, totalWeeks)))
    }
}
