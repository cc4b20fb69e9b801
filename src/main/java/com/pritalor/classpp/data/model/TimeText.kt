/*
 * Converts between stored "HH:mm" slot times and minutes of the day, and supplies the default
 * timetable. appendSlot derives one more slot from the last two and returns null on any time it
 * cannot parse.
 */
package com.pritalor.classpp.data.model

/** 节次时间文本 "HH:mm" 与当天分钟数之间的换算。 */
object TimeText {
    private val pattern = Regex("""(\d{1,2}):(\d{2})""")

    /** Minutes of the day as "HH:mm"; 510 becomes "08:30". */
    fun format(minutes: Int): String = "%02d:%02d".format(minutes / 60, minutes % 60)

    /** Minutes of the day, or null when the text is not a time of day. */
    fun parseMinutes(time: String): Int? {
        val match = pattern.matchEntire(time.trim()) ?: return null
        val (hour, minute) = match.destructured.toList().map { it.toInt() }
        // Example: " 8:05 " parses to 485, while "24:00" and "12:60" give null.
        return if (hour < 24 && minute < 60) hour * 60 + minute else null
    }

    /** A stored time for display ("08:30" shows as "8:30"); unreadable text shows as it is. */
    fun formatDisplay(time: String): String =
        parseMinutes(time)?.let { "%d:%02d".format(it / 60, it % 60) } ?: time
}

/**
 * The slots with one more after the last, as long as the last one and the break before it, or null
 * when it would run past midnight.
 */
fun appendSlot(slots: List<TimeSlotDef>): List<TimeSlotDef>? {
    val last = slots.lastOrNull() ?: return null
    val start = TimeText.parseMinutes(last.startTime) ?: return null
    val end = TimeText.parseMinutes(last.endTime) ?: return null
    val previousEnd = slots.getOrNull(slots.size - 2)?.let { TimeText.parseMinutes(it.endTime) }
    // The new slot copies the last break and the last length. Example: a previous end of 08:45 and
    // a last slot of 08:55-09:40 give a 10-minute break and a 45-minute length, so 09:50-10:35;
    // with one slot, or an overlapping previous slot, the break is 10.
    val nextStart = end + (previousEnd?.let { start - it }?.takeIf { it >= 0 } ?: 10)
    val nextEnd = nextStart + (end - start)
    // A slot ending exactly at midnight also gives null.
    if (nextEnd >= 24 * 60) return null
    return slots + TimeSlotDef(TimeText.format(nextStart), TimeText.format(nextEnd))
}

/** 默认作息：上午 4 节、下午 4 节、晚上 2 节，每节 45 分钟。 */
val defaultSlots: List<TimeSlotDef> = listOf(
    "08:00" to "08:45", "08:55" to "09:40", "10:00" to "10:45", "10:55" to "11:40",
    "14:00" to "14:45", "14:55" to "15:40", "16:00" to "16:45", "16:55" to "17:40",
    "19:00" to "19:45", "19:55" to "20:40",
).map { (start, end) -> TimeSlotDef(start, end) }
