package com.pritalor.classpp.data.model

import kotlinx.serialization.Serializable

/**
 * 课表文件 — 所有课表的载体
 */
@Serializable
data class ScheduleFile(
    val formatVersion: Int = 1,
    val activeScheduleId: String? = null,
    val schedules: List<Schedule> = emptyList()
)
