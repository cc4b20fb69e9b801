package com.pritalor.classpp.data.model

/**
 * 把"已选周次集合"压缩成 WeekPattern（按连续 + 单双周规则）。
 *
 * 规则：过滤掉小于 1 的周次，排序去重后顺序扫描，从当前点 s 起：
 *  - 分别数出连续整周 run（s, s+1, s+2, ...）与隔周 run（s, s+2, s+4, ...）的长度
 *  - 隔周 run 更长时按单/双周成段，否则按整周成段
 * 例：{4, 5} 压成 [4,5] ALL。
 */
fun weeksFromSelection(weeks: Collection<Int>): WeekPattern {
    // Ties go to ALL. Example {1,3,5,6}: week 1 has rb=3 > ra=1, giving [1,5] ODD, then [6,6] ALL.
    val sorted = weeks.filter { it >= 1 }.distinct().sorted()
    if (sorted.isEmpty()) return WeekPattern()
    val segs = mutableListOf<WeekSegment>()
    var i = 0
    while (i < sorted.size) {
        // 试连续整周 run（{s, s+1, s+2, ...}）
        var ra = 1
        var expect = sorted[i] + 1
        var j = i + 1
        while (j < sorted.size && sorted[j] == expect) { ra++; expect++; j++ }
        // 试隔周 run（{s, s+2, s+4, ...}）
        var rb = 1
        expect = sorted[i] + 2
        j = i + 1
        while (j < sorted.size && sorted[j] == expect) { rb++; expect += 2; j++ }

        val s = sorted[i]
        // 隔周 run 严格更长才用；其步长为 2，故 end = s + 2*(rb-1)
        if (rb > ra) {
            val end = s + 2 * (rb - 1)
            segs += WeekSegment(s, end, if (s % 2 == 1) Parity.ODD else Parity.EVEN)
            // A step-2 run means the weeks in between are absent, so its rb entries sit at
            // consecutive indices.
            i += rb
        } else {
            val end = s + ra - 1
            segs += WeekSegment(s, end, Parity.ALL)
            i += ra
        }
    }
    return WeekPattern(segs)
}
