/*
 * Moves a pager to the page for a 1-based week number, suspending until the scroll finishes.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.pager.PagerState
import kotlin.math.abs

// 相邻页走 animateScrollToPage，跳多格直接 scrollToPage。
@Suppress("ktlint:standard:class-signature")
internal class PagerScrollToWeek(
    private val week: Int,
    private val pagerState: PagerState,
) {
    suspend fun run() {
        // Weeks count from 1 and pages from 0, so week 3 maps to page 2.
        val page = week - 1
        val current = pagerState.currentPage
        if (current != page) {
            val distance = abs(current - page)
            if (distance == 1) pagerState.animateScrollToPage(page) else pagerState.scrollToPage(page)
        }
    }
}
