/*
 * Builds the app's single screen as edge-to-edge Compose content: three tab pages stacked in one
 * Box, a bottom navigation bar, and a settings panel that slides in over them on a scrim. Three
 * saveable flags drive it all: the selected tab, whether settings is open, and whether the
 * timetable detail is open. `tabProgress` animates between tab ordinals and is handed to `tabPage`
 * on every page. ScheduleScreen reports detail mode through `onEditingChange`, which hides the
 * navigation bar and freezes tab changes. ScheduleScreen and SettingsScreen share the repository,
 * and a one-shot toast reports storage recovery once a non-null repository appears.
 */
package com.pritalor.classpp

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.RoundedCorner
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.pritalor.classpp.data.LoadState
import com.pritalor.classpp.ui.navigation.AppTab
import com.pritalor.classpp.ui.navigation.BottomNavBar
import com.pritalor.classpp.ui.placeholder.AgendaScreen
import com.pritalor.classpp.ui.placeholder.TodoScreen
import com.pritalor.classpp.ui.schedule.ScheduleScreen
import com.pritalor.classpp.ui.settings.SettingsScreen
import com.pritalor.classpp.ui.theme.ClassppTheme
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both system bars get transparent light styles, so content draws behind them and the bar
        // icons are drawn for a light background.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )

        setContent {
            ClassppTheme {
                // rememberSaveable keeps these three flags across configuration changes and state
                // restoration, so an open settings panel or detail view survives rotation.
                var selectedTab by rememberSaveable { mutableStateOf(AppTab.Timetable) }
                var settingsOpen by rememberSaveable { mutableStateOf(false) }
                var timetableDetailOpen by rememberSaveable { mutableStateOf(false) }

                // The same instance goes to ScheduleScreen, to SettingsScreen and to the
                // load-state effect, which is keyed on it.
                val repository = rememberScheduleRepository()
                // Animates a float from the old tab's ordinal to the new one over 400 ms;
                // switching from ordinal 0 to ordinal 2 passes through 1.0 on the way.
                val tabProgress = animateFloatAsState(
                    targetValue = selectedTab.ordinal.toFloat(),
                    animationSpec = tween(400, easing = LinearOutSlowInEasing),
                    label = "tabProgress",
                )

                // Surface a one-time notice if storage had to auto-recover
                // (backup restored or reset to fresh); a clean load shows nothing.
                LaunchedEffect(repository) {
                    // The effect is keyed on `repository`, so a null value skips it here and it
                    // runs again once a non-null repository replaces it.
                    if (repository == null) return@LaunchedEffect
                    // Reads the load state only once per effect run; the `when` covers all three
                    // states, so a newly added state would stop this from compiling.
                    val messageRes = when (repository.loadState.value) {
                        LoadState.Ready -> null
                        LoadState.RestoredFromBackup -> R.string.load_state_restored
                        LoadState.ResetAfterCorruption -> R.string.load_state_reset
                    }
                    if (messageRes != null) {
                        Toast.makeText(this@MainActivity, messageRes, Toast.LENGTH_SHORT).show()
                    }
                }

                // Children draw in order, so the pages sit at the bottom, then the navigation bar,
                // then the scrim, and the settings panel is on top.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    AgendaScreen(
                        modifier = Modifier.fillMaxSize().tabPage(AppTab.Agenda, selectedTab, tabProgress),
                    )
                    // `timetableDetailOpen` is passed positionally and is written back through
                    // `onEditingChange`, so the screen both reads and drives the detail flag.
                    ScheduleScreen(
                        modifier = Modifier.fillMaxSize().tabPage(AppTab.Timetable, selectedTab, tabProgress),
                        repository = repository,
                        timetableDetailOpen,
                        onEditingChange = { timetableDetailOpen = it },
                        onOpenSettings = { settingsOpen = true },
                    )
                    TodoScreen(
                        modifier = Modifier.fillMaxSize().tabPage(AppTab.Todo, selectedTab, tabProgress),
                    )

                    // Hidden while the timetable detail is open; the `{ it }` offset slides the
                    // bar down by its full height as it exits.
                    AnimatedVisibility(
                        visible = !timetableDetailOpen,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        enter = slideInVertically(tween(360, easing = FastOutSlowInEasing)) { it } +
                            fadeIn(tween(360)),
                        exit = slideOutVertically(tween(360, easing = FastOutSlowInEasing)) { it } +
                            fadeOut(tween(360)),
                    ) {
                        BottomNavBar(
                            selected = selectedTab,
                            onTabSelected = { tab ->
                                if (!timetableDetailOpen) selectedTab = tab
                            },
                        )
                    }

                    // The scrim is a separate AnimatedVisibility so it only fades while the panel
                    // slides; it fades in over 360 ms and out over 250 ms, the same timings as the
                    // slide.
                    AnimatedVisibility(
                        visible = settingsOpen,
                        modifier = Modifier.fillMaxSize(),
                        enter = fadeIn(tween(360, easing = FastOutSlowInEasing)),
                        exit = fadeOut(tween(250, easing = FastOutSlowInEasing)),
                    ) {
                        Scrim()
                    }

                    // `{ it }` is the full width, so the panel enters from off the right edge and
                    // leaves the same way, faster on exit (250 ms) than on entry (360 ms).
                    AnimatedVisibility(
                        visible = settingsOpen,
                        modifier = Modifier.fillMaxSize(),
                        enter = slideInHorizontally(tween(360, easing = FastOutSlowInEasing)) { it },
                        exit = slideOutHorizontally(tween(250, easing = FastOutSlowInEasing)) { it },
                    ) {
                        // Real display corner radius (window insets, API 31+),
                        // falling back to 24dp when unavailable or zero.
                        val view = LocalView.current
                        val density = LocalDensity.current
                        // Computed once each time the panel's content enters composition. Before
                        // API 31 both corners are 0, so the 24dp fallback is used, which is 72f px
                        // at density 3.
                        val cornerRadiusPx = remember {
                            val insets = view.rootWindowInsets
                            val topLeft = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // A null corner, meaning the display reports no rounded corner
                                // there, counts as 0.
                                insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)?.radius ?: 0
                            } else {
                                0
                            }
                            val bottomLeft = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)?.radius ?: 0
                            } else {
                                0
                            }
                            // The larger of the two left radii wins, so 40 and 60 give 60f; only a
                            // result of 0 falls through to 24dp.
                            maxOf(topLeft, bottomLeft).takeIf { it > 0 }?.toFloat()
                                ?: with(density) { 24.dp.toPx() }
                        }

                        // Left corners stay rounded while the panel moves and
                        // turn square shortly after it has fully settled.
                        val settled = transition.currentState == EnterExitState.Visible &&
                            transition.targetState == EnterExitState.Visible
                        // Starts rounded so the panel is clipped to the display corners while it
                        // slides in.
                        var cornersOn by remember { mutableStateOf(true) }
                        // Restarts whenever `settled` flips. Losing `settled` cancels any pending
                        // delay and restores the corners at once, so the closing slide is rounded
                        // again.
                        LaunchedEffect(settled) {
                            if (!settled) {
                                cornersOn = true
                            } else {
                                // The corners are squared only after the panel has stayed fully
                                // visible for 100 ms.
                                delay(100)
                                cornersOn = false
                            }
                        }

                        // `onClose` only clears `settingsOpen`, which starts both the scrim
                        // fade-out and the panel slide-out together.
                        SettingsScreen(
                            onClose = { settingsOpen = false },
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // A rounded shape needs `clip` to take effect; once square,
                                    // clipping is switched off, since the panel covers the full
                                    // window anyway.
                                    if (cornersOn) {
                                        shape = RoundedCornerShape(
                                            topStart = cornerRadiusPx,
                                            bottomStart = cornerRadiusPx,
                                        )
                                        clip = true
                                    } else {
                                        shape = RectangleShape
                                        clip = false
                                    }
                                },
                            repository = repository,
                        )
                    }
                }
            }
        }
    }
}
