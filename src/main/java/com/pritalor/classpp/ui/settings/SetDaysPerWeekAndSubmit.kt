/*
 * Sets the days-per-week value of the schedule with current's id and passes the repository's
 * result to context.submit.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule

internal suspend fun setDaysPerWeekAndSubmit(
    repository: ScheduleRepository,
    current: Schedule,
    days: Int,
    context: Context,
) {
    context.submit(repository.setDaysPerWeek(current.id, days))
}
