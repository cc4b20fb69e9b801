/*
 * Fetches a schedule's exported text from the repository and offers it to other apps through the
 * system share chooser. A repository error ends in a short toast, and so does the absence of any
 * receiving activity, so neither case escapes run as an exception.
 */
package com.pritalor.classpp.ui.schedule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.pritalor.classpp.R
import com.pritalor.classpp.data.ReadResult
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.Schedule

@Suppress("ktlint:standard:class-signature")
internal class ScheduleExporter(
    private val repository: ScheduleRepository,
    private val schedule: Schedule,
    private val context: Context,
) {
    suspend fun run() {
        when (val result = repository.exportSchedule(schedule.id)) {
            is ReadResult.Ok -> {
                val intent =
                    Intent(Intent.ACTION_SEND).apply {
                        // The MIME type only decides which targets the chooser lists; the content
                        // travels inline as EXTRA_TEXT, not as a file or stream.
                        type = "application/json"
                        putExtra(Intent.EXTRA_TEXT, result.value)
                    }
                try {
                    // A null title lets the chooser use its default heading.
                    context.startActivity(Intent.createChooser(intent, null))
                } catch (e: ActivityNotFoundException) {
                    // With no repository error to describe here, the generic unexpected-error
                    // string is shown.
                    Toast.makeText(context, context.getString(R.string.error_unexpected), Toast.LENGTH_SHORT).show()
                }
            }

            is ReadResult.Err -> {
                Toast.makeText(context, result.error.toEditMessage(context), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
