package com.pritalor.classpp.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

// Converts the drag delta in pixels into a fraction of the sheet's travel distance.
internal suspend fun snapHiddenFractionByDrag(
    hiddenFraction: Animatable<Float, AnimationVector1D>,
    delta: Float,
    travelPx: MutableState<Int>
) {
    // A travel below 1px counts as 1 to avoid dividing by zero; e.g. 100px over 400px adds 0.25.
    hiddenFraction.snapTo(
        (hiddenFraction.value + delta / travelPx.value.coerceAtLeast(1))
            .coerceIn(0f, 1f)
    )
}
