/*
 * Deletes a schedule by id, then adjusts the surrounding UI state. The selected week resets only
 * when the deleted id matches the schedule passed in. The switcher and create mode close once the
 * repository's list is empty. A failure changes no state and only shows a toast.
 */
package com.pritalor.classpp.ui.schedule

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.pritalor.classpp.AppToasts
import com.pritalor.classpp.data.OpResult
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule

@Suppress("ktlint:standard:class-signature", "LongParameterList")
internal class ScheduleDeleter(
    private val repository: ScheduleRepository,
    private val id: String,
    private val schedule: Schedule,
    private val context: Context,
    private val selectedWeek: MutableIntState,
    private val switcherVisible: MutableState<Boolean>,
    private val createMode: MutableState<Boolean>,
) {
    suspend fun run() {
        when (val result = repository.deleteSchedule(id)) {
            is OpResult.Ok -> {
                // 删的是当前表：选中周归零。
                if (id == schedule.id) selectedWeek.intValue = 0
                // 已没有作息表：收起切换器并退出新建模式。
                if (repository.schedules.value.isEmpty()) {
                    switcherVisible.value = false
                    createMode.value = false
                }
            }

            is OpResult.Err -> {
                // selectedWeek, switcherVisible and createMode are all left unchanged on this
                // path.
                AppToasts.show(context, result.error.toEditMessage(context))
            }
        }
    }
}
