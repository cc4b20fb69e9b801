/*
 * Draws the timetable's top bars. ScheduleHeader shows a date title with day-count, edit and
 * settings buttons, a week-picker row and a weekday row. The caller's scrollFraction slides and
 * fades the title row away, and dateHeaderAlpha fades the weekday names in. ScheduleEditBar takes
 * its place in edit mode with cancel, switch and save, keeps the weekday row, and never slides.
 * Both draw through barBackground and pad for the status bar. Movement happens in graphicsLayer,
 * which changes drawing but never layout size.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritalor.classpp.R
import com.pritalor.classpp.ui.theme.barBackground
import com.pritalor.classpp.ui.theme.buttonShape
import dev.chrisbanes.haze.HazeState
import java.util.Date

/**
 * 课表顶栏：日期、周次（可选周、可回到本周）、5/7 天切换、编辑与设置。The title row slides up with
 * [scrollFraction]; the weekday row fades in with [dateHeaderAlpha].
 */
@Composable
fun ScheduleHeader(
    scrollFraction: Float,
    date: Date,
    currentWeek: Int,
    termWeek: Int? = null,
    onWeekChange: (Int) -> Unit,
    onEditClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
    dateHeaderAlpha: Float = 0f,
    hazeState: HazeState = remember { HazeState() },
    weekRange: IntRange = 1..currentWeek,
    daysPerWeek: Int = 5,
    onToggleDaysPerWeek: () -> Unit = {},
    onOverflowMenuOpen: (Boolean) -> Unit = {},
) {
    val weekdays = stringArrayResource(R.array.weekdays)
    val day = date.toLocalDate()
    // The slide distance is the title row's height in pixels, so at scrollFraction 1 the header
    // moves up by exactly that row.
    val collapsePx = with(LocalDensity.current) { topBarHeight.toPx() }
    var weekMenuOpen by remember { mutableStateOf(false) }
    // Every open or close of the week menu is stored locally and also reported through
    // onOverflowMenuOpen.
    fun setWeekMenu(open: Boolean) {
        weekMenuOpen = open
        onOverflowMenuOpen(open)
    }
    // The negative translationY moves the whole column up. At 2 pixels per dp, a fraction of 0.5
    // shifts it 56 px, and the background moves with it.
    Column(modifier.fillMaxWidth().graphicsLayer { translationY = -scrollFraction * collapsePx }.barBackground(hazeState).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().height(topBarHeight).padding(horizontal = 12.dp).graphicsLayer { alpha = 1f - scrollFraction },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // java.time numbers Monday 1 through Sunday 7, so dayOfWeek.value − 1 indexes the
            // weekdays array from 0, which needs seven entries.
            Text(
                stringResource(R.string.date_title_format, day.monthValue, day.dayOfMonth, weekdays[day.dayOfWeek.value - 1]),
                modifier = Modifier.weight(1f),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // The button text shows the current layout, and its description names the layout a tap
            // switches to.
            val toggleDescription = stringResource(if (daysPerWeek == 7) R.string.cd_switch_to_5_days else R.string.cd_switch_to_7_days)
            TextButton(onClick = onToggleDaysPerWeek, modifier = Modifier.semantics { contentDescription = toggleDescription }) {
                Text(stringResource(if (daysPerWeek == 7) R.string.days_7 else R.string.days_5))
            }
            HeaderButton(stringResource(R.string.cd_edit_schedule), onEditClick, ComposableSingletonsScheduleHeader.editIcon)
            HeaderButton(stringResource(R.string.cd_settings), onSettingsClick, ComposableSingletonsScheduleHeader.settingsIcon)
        }
        // This row does not fade with scrollFraction; it only moves with the column.
        Row(Modifier.padding(horizontal = 4.dp).height(40.dp), verticalAlignment = Alignment.CenterVertically) {
            Box {
                TextButton(onClick = { setWeekMenu(true) }) {
                    Text(stringResource(R.string.week_format, currentWeek), fontWeight = FontWeight.SemiBold)
                    Icon(painterResource(R.drawable.ic_chevron_down), contentDescription = null, modifier = Modifier.size(16.dp))
                }
                // The menu lists weekRange, which defaults to 1..currentWeek, with termWeek in
                // bold. A pick closes the menu before it is reported.
                DropdownMenu(expanded = weekMenuOpen, onDismissRequest = { setWeekMenu(false) }) {
                    weekRange.forEach { week ->
                        DropdownMenuItem(
                            text = {
                                Text(stringResource(R.string.week_format, week),
                                    fontWeight = if (week == termWeek) FontWeight.Bold else FontWeight.Normal)
                            },
                            onClick = {
                                setWeekMenu(false)
                                onWeekChange(week)
                            },
                        )
                    }
                }
            }
            // Shown only when the term week is known and differs from the week on screen. A tap
            // jumps straight to it.
            if (termWeek != null && termWeek != currentWeek) {
                TextButton(onClick = { onWeekChange(termWeek) }) { Text(stringResource(R.string.back_to_current_week)) }
            }
        }
        WeekdayRow(daysPerWeek, Modifier.graphicsLayer { alpha = dateHeaderAlpha })
    }
}

/** An icon with its word under it, so the button reads without the icon. */
@Composable
private fun HeaderButton(label: String, onClick: () -> Unit, icon: @Composable () -> Unit) {
    // clip comes before clickable, so the ripple stays inside the rounded corners.
    Column(
        Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon()
        Text(label, fontSize = 10.sp, lineHeight = 12.sp)
    }
}

/** The weekday names over the day columns, shown in a bar once the grid's own band is under it. */
@Composable
private fun WeekdayRow(daysPerWeek: Int, modifier: Modifier) {
    val weekdays = stringArrayResource(R.array.weekdays)
    // The timeColumnWidth start padding and equal weights line the names up over the grid's day
    // columns.
    Row(modifier.fillMaxWidth().height(28.dp).padding(start = timeColumnWidth), verticalAlignment = Alignment.CenterVertically) {
        for (i in 0 until daysPerWeek) {
            Text(weekdays[i], modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontSize = 12.sp)
        }
    }
}

/** 编辑模式顶栏：取消、切换课表、保存。 */
@Composable
fun ScheduleEditBar(
    onDone: () -> Unit,
    onSwitchClick: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    dateHeaderAlpha: Float = 0f,
    hazeState: HazeState = remember { HazeState() },
    daysPerWeek: Int = 5,
) {
    // Unlike ScheduleHeader this bar has no translation, so it stays in place while the grid
    // scrolls.
    Column(modifier.fillMaxWidth().barBackground(hazeState).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().height(topBarHeight).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.edit_cancel)) }
            // Equal-weight spacers on both sides centre the switch button in the space between
            // cancel and save.
            Spacer(Modifier.weight(1f))
            OutlinedButton(onClick = onSwitchClick, shape = buttonShape) { Text(stringResource(R.string.edit_switch_schedule)) }
            Spacer(Modifier.weight(1f))
            Button(onClick = onDone, shape = buttonShape) { Text(stringResource(R.string.edit_save)) }
        }
        WeekdayRow(daysPerWeek, Modifier.graphicsLayer { alpha = dateHeaderAlpha })
    }
}
