/*
 * Draws a full-screen sheet over a dimmed backdrop, with one Animatable, hiddenFraction, driving
 * both: 0 shows the sheet and 1 hides it, and the backdrop fades as the sheet slides. The visible
 * flag drives entry and exit through a LaunchedEffect. A vertical drag on the top bar moves the
 * same value directly and, when released past DragDismissFraction, starts its own exit. onDismiss
 * only asks the caller to hide the sheet; onDismissed follows once a slide-out ends.
 */
package com.pritalor.classpp.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** A drag that ends past this fraction of the travel dismisses the sheet. */
private const val DragDismissFraction = 0.25f

/** Slides the sheet fully hidden, then reports that it is gone. */
internal suspend fun runExit(hiddenFraction: Animatable<Float, AnimationVector1D>, onDismissed: () -> Unit) {
    // onDismissed is called only after the slide completes; if the calling coroutine is cancelled
    // mid-slide, it is never reached.
    hiddenFraction.animateTo(1f, tween(250, easing = FastOutSlowInEasing))
    onDismissed()
}

/**
 * 自底部滑入的全屏面板：顶栏含角落操作、标题与确认。While [visible] it slides in; once hidden it
 * slides out and then calls [onDismissed]. Dragging the top bar down far enough dismisses it.
 */
@Composable
fun OverlaySheet(
    title: String,
    positiveText: String,
    onPositive: () -> Unit,
    topAction: SheetTopAction,
    onDismiss: () -> Unit,
    visible: Boolean,
    onDismissed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // 0 is fully shown, 1 fully hidden below the screen.
    val hiddenFraction = remember { Animatable(1f) }
    // The sheet column's height in pixels, updated by onSizeChanged and handed with each drag
    // delta to snapHiddenFractionByDrag.
    val travelPx = remember { mutableStateOf(0) }
    // Set once a drag has started the exit, so the LaunchedEffect does not start a second runExit
    // when visible then turns false.
    var dragExit by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on visible, so each change cancels the running slide and starts the new one from
    // wherever hiddenFraction stands. Because the value starts at 1, the first composition with
    // visible true slides in from fully hidden.
    LaunchedEffect(visible) {
        if (visible) {
            hiddenFraction.animateTo(0f, tween(360, easing = FastOutSlowInEasing))
        } else if (!dragExit) {
            runExit(hiddenFraction, onDismissed)
        }
    }
    // The status bar height, so that the sheet's top edge sits 24 dp below it and the dimmed
    // backdrop shows above the sheet.
    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Box(Modifier.fillMaxSize()) {
        // The backdrop's alpha is 1 - hiddenFraction: clear when the sheet is hidden, fully dim
        // when it is shown. A tap on it calls onDismiss, and the sheet moves only once visible
        // changes.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = 1f - hiddenFraction.value }
                .background(Color.Black.copy(alpha = 0.32f))
                .pointerInput(Unit) { detectTapGestures { onDismiss() } },
        )
        // translationY of hiddenFraction times the layer height pushes the sheet down by its own
        // height at 1, and translation does not affect the height onSizeChanged reports. The empty
        // tap detector makes the sheet a touch target, so taps on it do not reach the backdrop's
        // onDismiss. imePadding comes after the background, so the keyboard shrinks the content
        // while the rounded surface keeps its size.
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = topInset + 24.dp)
                .onSizeChanged { travelPx.value = it.height }
                .graphicsLayer { translationY = hiddenFraction.value * size.height }
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .pointerInput(Unit) { detectTapGestures { } }
                .imePadding(),
        ) {
            // Only the top bar is draggable, so scrolling the content below does not compete with
            // the dismiss drag. Each delta is forwarded in a new coroutine because the draggable
            // state callback is not a suspend function.
            Row(
                Modifier
                    .fillMaxWidth()
                    .draggable(
                        orientation = Orientation.Vertical,
                        state = rememberDraggableState { delta ->
                            scope.launch { snapHiddenFractionByDrag(hiddenFraction, delta, travelPx) }
                        },
                        onDragStopped = {
                            if (hiddenFraction.value > DragDismissFraction) {
                                // Released at hiddenFraction 0.4, above 0.25, the sheet leaves.
                                // dragExit is set before onDismiss, so if the caller reacts by
                                // making visible false, the LaunchedEffect leaves the exit to
                                // topBarDragExit.
                                dragExit = true
                                onDismiss()
                                topBarDragExit(hiddenFraction, onDismissed)
                            } else {
                                // Released at or below DragDismissFraction, for example at 0.2,
                                // the sheet is handed to topBarDragReset and stays open.
                                topBarDragReset(hiddenFraction)
                            }
                        },
                    )
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SheetTopActionButton(topAction)
                // Weight 1 gives the title the space between the corner action and the confirm
                // button, so the buttons keep their size.
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // Confirming only calls onPositive; the sheet does not hide itself.
                TextButton(onClick = onPositive) { Text(positiveText, fontWeight = FontWeight.SemiBold) }
            }
            // The content scrolls on its own, and its bottom padding adds the navigation bar inset
            // so the last items can scroll clear of that bar.
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 24.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                content = content,
            )
        }
    }
}
