/*
 * Creates a schedule through the repository. On success it leaves create mode and passes the
 * returned string to the caller's switch callback. On failure it shows the error as a toast. Each
 * run makes one attempt with no retry.
 */
package com.pritalor.classpp.ui.schedule

import android.content.Context
import androidx.compose.runtime.MutableState
import com.pritalor.classpp.AppToasts
import com.pritalor.classpp.data.ReadResult
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.IsoDate

@Suppress("ktlint:standard:class-signature", "LongParameterList")
internal class ScheduleCreator(
    private val repository: ScheduleRepository,
    private val name: String,
    private val start: IsoDate,
    private val end: IsoDate,
    private val requestSwitch: (String) -> Unit,
    private val context: Context,
    private val createMode: MutableState<Boolean>,
) {
    suspend fun run() {
        when (val result = repository.createSchedule(name, start, end)) {
            is ReadResult.Ok -> {
                // Create mode is cleared before the switch request, so whatever the callback
                // triggers already sees it off.
                createMode.value = false
                // 新建完成：导航到新作息表。
                requestSwitch(result.value)
            }

            is ReadResult.Err -> {
                // On failure createMode is left untouched, so the UI stays in create mode.
                AppToasts.show(context, result.error.toEditMessage(context))
            }
        }
    }
}
