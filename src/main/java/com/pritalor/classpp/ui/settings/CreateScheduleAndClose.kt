/*
 * Creates a schedule with a name and term dates, then either closes through the callback or
 * reports the error.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import com.pritalor.classpp.data.ReadResult
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.IsoDate

/** 创建新课表；成功后由调用方通过 [onClose] 返回。 */
internal suspend fun createScheduleAndClose(
    repository: ScheduleRepository,
    name: String,
    start: IsoDate,
    end: IsoDate,
    onClose: () -> Unit,
    context: Context,
) {
    // onClose runs only on Ok, so on Err the caller stays open.
    when (val result = repository.createSchedule(name, start, end)) {
        is ReadResult.Ok -> onClose()
        is ReadResult.Err -> context.showError(result.error)
    }
}
