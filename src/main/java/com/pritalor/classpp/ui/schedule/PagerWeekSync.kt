/*
 * Keeps an integer state in step with a pager by turning its current page into a flow and feeding
 * every value to SelectedWeekCollector.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow

// 把 pager 的当前页号同步回 selectedWeek（页号 n ↔ 第 n+1 周）。
@Suppress("ktlint:standard:class-signature")
private class PagerWeekSync(
    private val pagerState: PagerState,
    private val selectedWeek: MutableIntState,
) {
    suspend fun run() {
        // snapshotFlow emits the current page at once and then on each change; collect never
        // completes, so run suspends until its coroutine is cancelled.
        snapshotFlow { pagerState.currentPage }
            .collect(SelectedWeekCollector(selectedWeek))
    }
}
