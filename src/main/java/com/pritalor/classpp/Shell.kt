/*
 * Provides two pieces of the screen shell: a dimming scrim that takes taps so they don't reach
 * what lies below, and a layout modifier that lays tab pages side by side. The modifier slides the
 * pages by one animated progress value, so switching tabs is a horizontal pan driven by a single
 * float.
 */
package com.pritalor.classpp

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.pritalor.classpp.ui.navigation.AppTab
import kotlin.math.roundToInt

/** 设置面板后的遮罩：压暗并挡住下层的点击，自身不关闭任何东西。 */
@Composable
fun Scrim() {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.32f))
            .pointerInput(Unit) { detectTapGestures() },
    )
}

/**
 * Places a tab page one page width per ordinal away from the animated [progress], so only the
 * selected page is on screen; the others are also left out of semantics.
 */
fun Modifier.tabPage(tab: AppTab, selected: AppTab, progress: State<Float>): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(placeable.width, placeable.height) {
            // Reading progress here, during placement, reruns only placement while it animates.
            // Example: at width 1000 px and progress 0.5, ordinal 1 is placed at x = 500 and
            // ordinal 0 at -500.
            placeable.placeRelative(((tab.ordinal - progress.value) * placeable.width).roundToInt(), 0)
        }
    }.then(if (tab == selected) Modifier else Modifier.clearAndSetSemantics { })
