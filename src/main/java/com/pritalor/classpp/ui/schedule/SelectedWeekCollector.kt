/*
 * Writes each zero-based page number it receives into the week state as a one-based week, so page
 * 4 sets week 5.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("ktlint:standard:class-signature")
internal class SelectedWeekCollector(
    private val selectedWeek: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        selectedWeek.intValue = value + 1
    }
}
