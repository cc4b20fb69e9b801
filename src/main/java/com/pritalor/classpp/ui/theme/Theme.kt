/*
 * Defines the app theme: a light Material 3 color scheme built from color resources, plus an extra
 * color set passed through a composition local. Code reads that extra set through the
 * MaterialTheme.classppColors extension. Shared corner shapes and the blurred bar background live
 * here too, so bars and cells look the same on every screen.
 */
package com.pritalor.classpp.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.pritalor.classpp.R
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect

/** 主题之外的应用配色。 */
@Immutable
data class ClassppColors(val secondaryText: Color)

/**
 * Code composed outside ClassppTheme still gets this default, because no provider is needed for
 * the local to return a value.
 */
private val LocalClassppColors = staticCompositionLocalOf { ClassppColors(secondaryText = Color(0xFF6B7280)) }

/**
 * Marked ReadOnlyComposable because it only reads the composition local and emits no UI.
 */
val MaterialTheme.classppColors: ClassppColors
    @Composable
    @ReadOnlyComposable
    get() = LocalClassppColors.current

val buttonShape: Shape = RoundedCornerShape(14.dp)

val weekCellShape: Shape = RoundedCornerShape(10.dp)

/** 浅色 Material 3 主题，取色自 colors.xml。 */
@Composable
fun ClassppTheme(content: @Composable () -> Unit) {
    // Surface is plain white while background and the surface containers use the background
    // resource, so cards drawn with surface stand apart from the page. Both container colors share
    // one resource.
    val colorScheme = lightColorScheme(
        primary = colorResource(R.color.brand_blue),
        primaryContainer = colorResource(R.color.background_blue),
        onPrimaryContainer = colorResource(R.color.brand_blue),
        secondaryContainer = colorResource(R.color.background_blue),
        background = colorResource(R.color.background),
        surface = Color.White,
        surfaceContainer = colorResource(R.color.background),
        surfaceContainerHigh = colorResource(R.color.background),
    )
    MaterialTheme(colorScheme = colorScheme) {
        // The static local makes every reader under content recompose if the provided value
        // changes, so it is set once here for the whole tree.
        CompositionLocalProvider(LocalClassppColors provides ClassppColors(secondaryText = Color(0xFF6B7280)), content = content)
    }
}

/** The frosted background of the bars that float over scrolling content ([hazeState] is its source). */
@Composable
fun Modifier.barBackground(hazeState: HazeState): Modifier {
    val background = MaterialTheme.colorScheme.background
    // The tint is the same background color at 85% alpha over a 20dp blur, so content scrolling
    // under the bar stays faintly visible.
    return hazeEffect(hazeState, HazeStyle(backgroundColor = background, tint = HazeTint(background.copy(alpha = 0.85f)), blurRadius = 20.dp))
}
