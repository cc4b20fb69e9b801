/*
 * Reads the whole content of a document URI as text and hands it to the repository for import. On
 * success the returned string goes to the switch callback. A read failure and an import failure
 * show different toasts, and the repository is only called once text was read.
 */
package com.pritalor.classpp.ui.schedule

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.pritalor.classpp.R
import com.pritalor.classpp.data.ReadResult
import com.pritalor.classpp.data.ScheduleRepository

@Suppress("ktlint:standard:class-signature")
internal class ScheduleImporter(
    private val context: Context,
    private val uri: Uri,
    private val repository: ScheduleRepository,
    private val requestSwitch: (String) -> Unit,
) {
    suspend fun run() {
        val text =
            try {
                // openInputStream may return null, and the safe calls turn that into a null text;
                // use closes the reader even if readText throws.
                context.contentResolver
                    .openInputStream(uri)
                    ?.bufferedReader()
                    ?.use { it.readText() }
            } catch (e: Exception) {
                // Any exception while opening or reading ends up as the same null as a missing
                // stream.
                null
            }
        // An empty file yields an empty string, not null, so it still reaches the repository.
        if (text == null) {
            Toast.makeText(context, context.getString(R.string.import_read_failed), Toast.LENGTH_SHORT).show()
            return
        }
        when (val result = repository.importSchedule(text)) {
            is ReadResult.Ok -> {
                requestSwitch(result.value)
            }

            is ReadResult.Err -> {
                Toast.makeText(context, result.error.toEditMessage(context), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
