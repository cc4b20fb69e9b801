/*
 * Renames the schedule with current's id and hands the repository's result to context.submit.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule

internal suspend fun renameScheduleAndSubmit(
    repository: ScheduleRepository,
    current: Schedule,
    name: String,
    context: Context,
) {
    // Only current.id is read from the schedule.
    context.submit(repository.renameSchedule(current.id, name))
}
