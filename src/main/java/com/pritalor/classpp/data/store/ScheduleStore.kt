/*
 * Contract for loading and saving a ScheduleFile, with results reported as values.
 */
package com.pritalor.classpp.data.store

import com.pritalor.classpp.data.model.ScheduleFile

/**
 * 课表持久化抽象。
 */
interface ScheduleStore {
    fun load(): LoadOutcome
    fun save(file: ScheduleFile): StoreResult
}
