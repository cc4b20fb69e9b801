/*
 * Sets the term's start and end dates for the schedule with current's id, passing the repository's
 * result to context.submit.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule

internal suspend fun setTermAndSubmit(
    repository: ScheduleRepository,
    current: Schedule,
    start: IsoDate,
    end: IsoDate,
    context: Context,
) {
    context.submit(repository.setTerm(current.id, start, end))
}
