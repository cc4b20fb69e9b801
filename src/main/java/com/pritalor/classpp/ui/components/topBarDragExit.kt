/*
 * Ends a top-bar drag by passing the hidden fraction and the dismissal callback on to runExit,
 * unchanged.
 */
package com.pritalor.classpp.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun topBarDragExit(
    hiddenFraction: Animatable<Float, AnimationVector1D>,
    onDismissed: () -> Unit
) {
    runExit(
        hiddenFraction,
        onDismissed
    )
}
