package com.pritalor.classpp.data.model

import kotlinx.serialization.Serializable

/**
 * 上课时间段（节次定义）
 */
@Serializable
data class TimeSlotDef(
    val startTime: String,
    val endTime: String,
)
