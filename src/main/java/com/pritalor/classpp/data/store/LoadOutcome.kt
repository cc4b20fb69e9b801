/*
 * Tells apart a schedule read from storage and a newly created one. Both carry a LoadIssue that
 * records any recovery.
 */
package com.pritalor.classpp.data.store

import com.pritalor.classpp.data.model.ScheduleFile

/**
 * [ScheduleStore.load] 的结果。
 */
sealed class LoadOutcome {
    abstract val issue: LoadIssue

    /** 已加载的课表，默认无事故 */
    data class Loaded(val file: ScheduleFile, override val issue: LoadIssue = LoadIssue.None) : LoadOutcome()

    /** 新建的课表 */
    data class Fresh(val file: ScheduleFile, override val issue: LoadIssue) : LoadOutcome()
}
