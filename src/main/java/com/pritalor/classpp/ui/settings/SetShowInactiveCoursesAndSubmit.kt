/*
 * Updates the show-inactive-courses flag of the schedule with current's id and passes the
 * repository's result to context.submit.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule

internal suspend fun setShowInactiveCoursesAndSubmit(
    repository: ScheduleRepository,
    current: Schedule,
    show: Boolean,
    context: Context,
) {
    context.submit(repository.setShowInactiveCourses(current.id, show))
}
