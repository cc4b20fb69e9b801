/*
 * Models a closed week range that may keep only odd or only even weeks. It checks whether a single
 * week matches, or whether two segments share a week, by first testing the range and then the
 * parity.
 */
package com.pritalor.classpp.data.model

import kotlinx.serialization.Serializable

/** 一段周次范围，[start]..[end] 闭区间；支持整周 (ALL) 与单双周 (ODD/EVEN)。 */
@Serializable
data class WeekSegment(
    val start: Int,
    val end: Int,
    val parity: Parity = Parity.ALL,
) {
    /** 第 [week] 周是否命中该段。 */
    fun contains(week: Int): Boolean {
        if (week !in start..end) return false
        return when (parity) {
            Parity.ALL -> true
            Parity.ODD -> week % 2 == 1
            Parity.EVEN -> week % 2 == 0
        }
    }

    /** 与 [other] 是否至少有一周相同。 */
    fun intersects(other: WeekSegment): Boolean {
        val lo = maxOf(start, other.start)
        val hi = minOf(end, other.end)
        if (lo > hi) return false
        // When both segments restrict parity and the restrictions differ, such as ODD against
        // EVEN, no week can match.
        val p = if (parity == Parity.ALL) other.parity else {
            // 取交集里"既命中本段又命中对方"的奇偶
            if (other.parity == Parity.ALL || parity == other.parity) parity else return false
        }
        return when (p) {
            Parity.ALL -> true
            // A window of two or more weeks always holds one odd week. For example, an overlap of
            // [4,4] fails, and an overlap of [4,5] passes.
            Parity.ODD -> lo % 2 == 1 || lo + 1 <= hi
            Parity.EVEN -> lo % 2 == 0 || lo + 1 <= hi
        }
    }
}
