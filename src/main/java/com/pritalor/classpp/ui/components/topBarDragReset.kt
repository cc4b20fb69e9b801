/*
 * Springs the hidden fraction back to 0 and suspends until the animation settles or is cancelled.
 */
package com.pritalor.classpp.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

internal suspend fun topBarDragReset(
    hiddenFraction: Animatable<Float, AnimationVector1D>
) {
    // Using no bounce keeps the value from overshooting below 0, and medium-low stiffness makes
    // the return gentle.
    hiddenFraction.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMediumLow
        )
    )
}
