/*
 * Stores the given list of time-slot definitions for the schedule with current's id and passes the
 * repository's result to context.submit.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.TimeSlotDef

internal suspend fun setSlotsAndSubmit(
    repository: ScheduleRepository,
    current: Schedule,
    slots: List<TimeSlotDef>,
    context: Context,
) {
    context.submit(repository.setSlots(current.id, slots))
}
