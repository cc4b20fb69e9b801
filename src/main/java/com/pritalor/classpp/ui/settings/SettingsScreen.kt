/*
 * Shows the settings screen for the active schedule and the create form that is also used
 * elsewhere. SettingsScreen collects the repository's active schedule. When there is none it shows
 * CreateScheduleContent, and otherwise SettingsContent, whose callbacks each launch the matching
 * repository helper in a coroutine. Persisted values come only from the schedule passed down, so a
 * change appears after the repository emits it. Picker targets, slot edits and the draft name stay
 * as local state. A failed OpResult becomes a toast through submit, showError and toMessage.
 */
package com.pritalor.classpp.ui.settings

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.rememberCoroutineScope
import com.pritalor.classpp.R
import com.pritalor.classpp.AppToasts
import com.pritalor.classpp.data.OpResult
import com.pritalor.classpp.data.ScheduleError
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.TimeSlotDef
import com.pritalor.classpp.data.model.TimeText
import com.pritalor.classpp.data.model.appendSlot
import com.pritalor.classpp.ui.components.SheetTextField
import com.pritalor.classpp.ui.schedule.DateTarget
import com.pritalor.classpp.ui.schedule.snapToMonday
import com.pritalor.classpp.ui.schedule.endForTotalWeeks
import com.pritalor.classpp.ui.schedule.toIsoDate
import com.pritalor.classpp.ui.schedule.toPickerMillis
import com.pritalor.classpp.ui.theme.ClassppTheme
import com.pritalor.classpp.ui.theme.buttonShape
import com.pritalor.classpp.ui.theme.classppColors
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.launch

/**
 * Used as the side padding, the top and bottom gap, and the space between sections, so the edges
 * and the gaps match.
 */
private val SectionSpacing = 18.dp
private val BottomScrollSlack = 120.dp
/**
 * The fixed height OverflowHeightBox gives each slot-time row. Chips taller than this spill
 * outside the row.
 */
private val ChipRowHeight = 24.dp
/**
 * Shared by the slot count row and the display switch row, so both one-line rows have the same
 * height.
 */
private val oneLineControlHeight = 37.dp

/** 以固定高度排布子项：横向依次放置并垂直居中，子项高度可超出该高度。 */
@Composable
private fun OverflowHeightBox(height: Dp, content: @Composable () -> Unit) {
    Layout(content = content) { measurables, constraints ->
        val placeables = measurables.map {
            // Children are measured with an unbounded height so they can be taller than the box. A
            // child taller than the box gets a negative y below, so it spills evenly above and
            // below. For example, a 32dp chip in a 24dp row is placed at -4dp.
            it.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        }
        // This is the layout's reported height, whatever the children measure.
        val boxHeight = height.roundToPx()
        // The width is the sum of the children's widths, placed left to right with no gap. Spacing
        // comes only from Spacer children.
        val totalWidth = placeables.sumOf { it.width }
        // Only boxHeight is reported to the parent. A taller child therefore draws past the row
        // without pushing the rows around it apart.
        layout(totalWidth, boxHeight) {
            var x = 0
            placeables.forEach { p ->
                p.place(x, (boxHeight - p.height) / 2)
                x += p.width
            }
        }
    }
}

// ============ 学期/设置弹窗 ============

@Composable
fun SettingsScreen(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    repository: ScheduleRepository? = null,
) {
    // System back closes the screen, the same as the top bar's back action.
    BackHandler(onBack = onClose)
    // Captured by the launched helpers so they can show toasts after the composable has returned.
    val context = LocalContext.current

    // Launched repository calls are tied to this composition and are cancelled when the screen
    // leaves it.
    val scope = rememberCoroutineScope()
    // 仅处理水平 inset（左右分屏/横屏），顶/底由顶栏 / 底部内边距接管。
    val horizontalInsets = WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
    // Only horizontal insets reach padding, and the top and bottom are handled below.
    Scaffold(contentWindowInsets = horizontalInsets, modifier = modifier) { padding ->
     Box(Modifier.fillMaxSize().padding(padding)) {
        // Shared by the content, which is marked as the haze source, and by the top bar drawn over
        // it.
        val hazeState = rememberHazeState()
        // This starts at 0dp and is set once the top bar is laid out. Until then the content has
        // no top offset for the bar.
        var topBarHeight by remember { mutableStateOf(0.dp) }
        // Converts the top bar's measured pixel height into dp.
        val density = LocalDensity.current
        // Only the bottom navigation bar inset is added to the bottom padding, plus the extra
        // slack, so the last section can scroll clear of the bar.
        val navBottom = WindowInsets.navigationBars
            .only(WindowInsetsSides.Bottom).asPaddingValues()
            .calculateBottomPadding()
        when {
            // With no repository yet, only a spinner shows. It is still marked as a haze source so
            // the top bar has something behind it.
            repository == null -> Box(
                Modifier
                    .fillMaxSize()
                    .hazeSource(hazeState),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
            else -> {
                // Each emission of activeSchedule recomposes this branch, which is how saved
                // changes show up on screen.
                val schedule by repository.activeSchedule.collectAsState()
                // verticalScroll comes before padding, so the padding sits inside the scrolled
                // content. The first section starts below the bar but can scroll under it.
                Column(
                    Modifier
                        .fillMaxSize()
                        .hazeSource(hazeState)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = SectionSpacing)
                        .padding(
                            top = topBarHeight + SectionSpacing,
                            bottom = SectionSpacing + navBottom + BottomScrollSlack,
                        ),
                    verticalArrangement = Arrangement.spacedBy(SectionSpacing),
                ) {
                    // The local copy allows a null check on a delegated state. It also fixes the
                    // schedule that this composition's callbacks capture and pass to the helpers.
                    val s = schedule
                    // With no active schedule the screen shows the create form instead of the
                    // settings.
                    if (s == null) {
                        // The name and dates are forwarded as the form gives them.
                        CreateScheduleContent(onConfirm = { n, ss, se ->
                            // Errors are shown before deciding to close. The screen closes only
                            // when creation did not fail.
                            scope.launch { createScheduleAndClose(repository, n, ss, se, onClose, context) }
                        })
                    } else {
                        // Each callback launches its own coroutine with the captured schedule s.
                        // Quick successive edits can therefore run at the same time.
                        SettingsContent(
                            schedule = s,
                            onRename = { n -> scope.launch { renameScheduleAndSubmit(repository, s, n, context) } },
                            onTerm = { ss, se ->
                                scope.launch { setTermAndSubmit(repository, s, ss, se, context) }
                            },
                            onDays = { d ->
                                scope.launch { setDaysPerWeekAndSubmit(repository, s, d, context) }
                            },
                            onSlots = { list ->
                                scope.launch { setSlotsAndSubmit(repository, s, list, context) }
                            },
                            onShowInactive = { v ->
                                scope.launch { setShowInactiveCoursesAndSubmit(repository, s, v, context) }
                            },
                        )
                    }
                }
            }
        }
        // The top bar is placed after the content in the same Box, so it draws over it. Its
        // measured height feeds the content's top padding, and the content underneath is the haze
        // source behind it.
        SettingsTopBar(
            title = stringResource(R.string.settings_title),
            onBack = onClose,
            modifier = Modifier
                .align(Alignment.TopStart)
                .onGloballyPositioned { topBarHeight = with(density) { it.size.height.toDp() } },
            hazeState = hazeState,
        )
     }
    }
}

/** 把校验失败翻译为可读提示。 */
internal fun Context.showError(error: ScheduleError) = AppToasts.show(this, error.toMessage(this))

/** 统一处理 OpResult：失败才提示。Only an Err result shows a toast; success stays silent. */
internal fun Context.submit(result: OpResult<*>) {
    (result as? OpResult.Err)?.let { showError(it.error) }
}

/**
 * This maps each ScheduleError to a string resource. Any case not listed falls back to the generic
 * message.
 */
private fun ScheduleError.toMessage(context: Context): String = when (this) {
    is ScheduleError.TermNotMonday -> context.getString(R.string.error_term_not_monday)
    is ScheduleError.TermRangeInvalid -> context.getString(R.string.error_term_range)
    is ScheduleError.DaysPerWeekInvalid -> context.getString(R.string.error_days_per_week)
    is ScheduleError.SlotCountInvalid -> context.getString(R.string.error_slot_count)
    is ScheduleError.SlotTimeFormatInvalid -> context.getString(R.string.error_slot_time_format)
    is ScheduleError.SlotOrderInvalid -> context.getString(R.string.error_slot_order)
    // This case is matched by equality rather than with is. The next case passes the full count of
    // affected courses but only the first three names, joined by commas, so five affected courses
    // give 5 and three names.
    ScheduleError.InvalidScheduleName -> context.getString(R.string.error_schedule_name)
    is ScheduleError.CoursesOutOfRange -> context.getString(
        R.string.error_courses_out_of_range,
        affected.size,
        affected.take(3).joinToString { it.name },
    )
    is ScheduleError.NotFound -> context.getString(R.string.error_not_found)
    is ScheduleError.PersistFailed -> context.getString(R.string.error_persist_failed)
    else -> context.getString(R.string.error_unexpected)
}

/**
 * The shared create form. Name and dates are kept as local drafts, and nothing leaves the form
 * until the button is pressed. The name is passed as typed, neither trimmed nor checked, so
 * checking it is up to onConfirm's receiver.
 */
@Composable
internal fun CreateScheduleContent(
    onConfirm: (name: String, termStart: IsoDate, termEnd: IsoDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Today is snapped to its Monday once and remembered, so the default start does not move on
    // recomposition.
    val today = remember { snapToMonday(IsoDate.today()) }
    var name by remember { mutableStateOf("") }
    // The start begins on the snapped Monday, which endForTotalWeeks and the shift on a picked
    // start both take as their base.
    var termStart by remember { mutableStateOf(today) }
    // 默认学期止于第 16 周周五。
    var termEnd by remember { mutableStateOf(today.plus(109)) }
    // Null means no date picker is open. Otherwise it says which date the picker edits.
    var pickerTarget by remember { mutableStateOf<DateTarget?>(null) }
    val focusManager = LocalFocusManager.current

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(SectionSpacing)) {
        // Done only clears focus. The name is sent only by the button.
        SheetTextField(
            label = stringResource(R.string.schedule_name_label),
            value = name,
            onValueChange = { name = it },
            placeholder = stringResource(R.string.schedule_name_hint),
            imeAction = ImeAction.Done,
            onImeAction = { focusManager.clearFocus() },
        )
        // Changing the total weeks keeps the start and the end's weekday. For example, 18 weeks
        // with a day-5 end gives 17*7+4 = 123 days after the start, just as 16 weeks gives the
        // default 109.
        TermDatesCard(
            termStart = termStart, termEnd = termEnd,
            onStartClick = { pickerTarget = DateTarget.Start },
            onEndClick = { pickerTarget = DateTarget.End },
            onTotalChange = { t -> termEnd = endForTotalWeeks(termStart, termEnd, t) },
        )
        // Sends the current drafts. The form does not reset itself after a confirm.
        Button(
            onClick = { onConfirm(name, termStart, termEnd) },
            shape = buttonShape,
            modifier = Modifier.fillMaxWidth().height(50.dp),
        ) { ComposableSingletonsSettingsScreen.createScheduleLabel(this) }
    }

    // The dialog exists only while a target is set. It opens on the current start or end date.
    pickerTarget?.let { t ->
        val initial = toPickerMillis(if (t == DateTarget.Start) termStart else termEnd)
        // The initial date is read only when this state is first remembered. Closing the dialog
        // drops the state, so the next opening starts from the date that is current then.
        val s = rememberDatePickerState(initialSelectedDateMillis = initial)
        // Confirming with no selection leaves both dates unchanged but still closes the picker.
        DatePickerDialog(
            onDismissRequest = { pickerTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    s.selectedDateMillis?.let { picked ->
                        val d = toIsoDate(picked)
                        // For example, if the snapped start is 14 days after the old start, the
                        // end also moves 14 days, so the number of weeks stays the same.
                        if (t == DateTarget.Start) {
                            // Only the start is snapped to Monday; a picked end date is used as it
                            // is.
                            val snapped = snapToMonday(d)
                            // 保持总周数：终止日同步平移（开学周一 -> 周一）。
                            termEnd = termEnd.plus(snapped.minus(termStart).toInt())
                            // The start is assigned after the end because the end's shift is
                            // measured from the old start.
                            termStart = snapped
                        } else {
                            // The end is not compared with the start here, so it can land before
                            // it.
                            termEnd = d
                        }
                    }
                    pickerTarget = null
                }) { ComposableSingletonsSettingsScreen.createDateConfirmLabel(this) }
            },
            dismissButton = { TextButton(onClick = { pickerTarget = null }) { ComposableSingletonsSettingsScreen.createDateCancelLabel(this) } },
        ) { DatePicker(state = s) }
    }
}

/**
 * 日程名称输入框：编辑中本地暂存，失焦或回车时一次性提交，避免每键击落盘与列表抖动。
 * [persisted] 变化时同步本地暂存（切换日程 / 外部改名后回显）。
 */
@Composable
private fun ScheduleNameField(
    persisted: String,
    onRename: (String) -> Unit,
) {
    // Keyed on persisted, so a successful rename or a switch of schedule resets the draft. The key
    // change also throws away any text being typed at that moment.
    var name by remember(persisted) { mutableStateOf(persisted) }
    // Not keyed, so the flag survives a change of persisted.
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Pressing Done clears focus, which reaches the same commit path as tapping elsewhere.
    SheetTextField(
        label = stringResource(R.string.schedule_name_label),
        value = name,
        onValueChange = { name = it },
        modifier = Modifier.onFocusEvent { state ->
            if (state.hasFocus) {
                // The flag makes sure a commit happens only when focus is lost after the field had
                // it. An early event without focus commits nothing.
                focused = true
            } else if (focused) {
                // The flag is reset before committing, so a second focus-lost event does not
                // commit again.
                focused = false
                // The text is trimmed before comparing. Blank text reverts to the stored name
                // instead of renaming. Unchanged text sends nothing.
                val committed = name.trim()
                when {
                    // A blank draft goes back to the stored name.
                    committed.isEmpty() -> name = persisted
                    // For example, with a stored "A", a draft of " A " trims to "A", so nothing is
                    // sent and the spaces stay in the field. The draft itself is not trimmed; it
                    // is replaced only when persisted changes.
                    committed != persisted -> onRename(committed)
                }
            }
        },
        placeholder = stringResource(R.string.schedule_name_hint),
        imeAction = ImeAction.Done,
        onImeAction = { focusManager.clearFocus() },
    )
}

/** 已有日程时的设置页内容。 */
@Composable
internal fun SettingsContent(
    schedule: Schedule,
    onRename: (String) -> Unit,
    onTerm: (IsoDate, IsoDate) -> Unit,
    onDays: (Int) -> Unit,
    onSlots: (List<TimeSlotDef>) -> Unit,
    onShowInactive: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Which term date the date picker edits. It is null while the picker is closed.
    var dateTarget by remember { mutableStateOf<DateTarget?>(null) }
    // The slot index and whether its start or end time is being edited. It is null while the time
    // picker is closed.
    var slotEdit by remember { mutableStateOf<SlotEdit?>(null) }

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(SectionSpacing)) {
        // The name is kept as a draft in the field and sent only when focus leaves it.
        ScheduleNameField(persisted = schedule.name, onRename = onRename)

        // 由日期推导的周数（开学/终止日），改日期即改周数。
        val start = schedule.termStart
        // start and end are this composition's stored values, which onTotalChange uses to compute
        // the new end.
        val end = schedule.termEnd
        // Changing the total weeks keeps the start and only recomputes the end.
        TermDatesCard(
            termStart = start, termEnd = end,
            onStartClick = { dateTarget = DateTarget.Start },
            onEndClick = { dateTarget = DateTarget.End },
            onTotalChange = { t -> onTerm(start, endForTotalWeeks(start, end, t)) },
        )

        SettingsSection(title = stringResource(R.string.section_days)) {
            SettingsCard(contentPadding = PaddingValues(6.dp)) {
                val options = listOf(stringResource(R.string.days_5), stringResource(R.string.days_7))
                // Any value other than 7 shows the 5-day option as selected.
                val selected = if (schedule.daysPerWeek == 7) 1 else 0
                // Index 1 sends 7 and any other index sends 5.
                SegmentedChoice(
                    options = options,
                    selectedIndex = selected,
                    onSelect = { i -> onDays(if (i == 1) 7 else 5) },
                )
            }
        }

        SettingsSection(title = stringResource(R.string.section_slots)) {
            // appendSlot gives null when another slot cannot be added after the current ones. The
            // count is also capped at 12 separately.
            val proposed = appendSlot(schedule.slots)
            // Both limits must allow it. At 12 slots adding stays disabled even when appendSlot
            // would succeed.
            val canAdd = proposed != null && schedule.slotCount < 12
            SettingsCard {
                SettingRow(
                    title = stringResource(R.string.slot_count_format, schedule.slotCount),
                    modifier = Modifier.height(oneLineControlHeight),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Removes the last slot. It is disabled at one slot, so at least one slot
                        // always remains.
                        TextButton(
                            onClick = { if (schedule.slotCount > 1) onSlots(schedule.slots.dropLast(1)) },
                            enabled = schedule.slotCount > 1,
                            contentPadding = PaddingValues(0.dp),
                        ) { ComposableSingletonsSettingsScreen.slotDecreaseLabel(this) }
                        Spacer(Modifier.size(12.dp))
                        // Sends the list that appendSlot proposed, not a list rebuilt here.
                        TextButton(
                            onClick = { if (canAdd) onSlots(proposed) },
                            enabled = canAdd,
                            contentPadding = PaddingValues(0.dp),
                        ) { ComposableSingletonsSettingsScreen.slotIncreaseLabel(this) }
                    }
                }
                // The overflow note appears only when appendSlot returned null, not when the
                // 12-slot cap is the only limit.
                if (proposed == null) {
                    Text(
                        stringResource(R.string.slot_overflow_desc),
                        modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            SettingsCard(rowSpacing = MultiLineRowSpacing) {
                // Row labels count from 1, while SlotEdit holds the 0-based index.
                schedule.slots.forEachIndexed { i, s ->
                    SettingRow(
                        title = stringResource(R.string.slot_format, i + 1),
                    ) {
                        // Keeps each row at ChipRowHeight even when the chips are taller.
                        OverflowHeightBox(ChipRowHeight) {
                            // Opens the time picker on this slot's start time. The chip beside it
                            // opens the end time.
                            TimeChip(
                                timeText = TimeText.formatDisplay(s.startTime),
                                onClick = { slotEdit = SlotEdit(i, isStart = true) },
                            )
                            Spacer(Modifier.width(12.dp))
                            TimeChip(
                                timeText = TimeText.formatDisplay(s.endTime),
                                onClick = { slotEdit = SlotEdit(i, isStart = false) },
                            )
                        }
                    }
                }
            }
        }

        SettingsSection(title = stringResource(R.string.section_display)) {
            SettingsCard {
                SettingRow(
                    title = stringResource(R.string.show_inactive),
                    modifier = Modifier.height(oneLineControlHeight),
                ) {
                    // checked follows the stored value, so the switch only moves once the update
                    // comes back through the schedule.
                    Switch(
                        checked = schedule.showInactiveCourses,
                        onCheckedChange = onShowInactive,
                    )
                }
            }
            Text(
                stringResource(R.string.show_inactive_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.classppColors.secondaryText,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }

    // 日期选择弹窗。
    dateTarget?.let { t ->
        val current = if (t == DateTarget.Start) schedule.termStart else schedule.termEnd
        // Opens on the stored date and is recreated each time the picker opens.
        val state = rememberDatePickerState(initialSelectedDateMillis = toPickerMillis(current))
        DatePickerDialog(
            onDismissRequest = { dateTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { millis ->
                        val d = toIsoDate(millis)
                        if (t == DateTarget.Start) {
                            val snapped = snapToMonday(d)
                            // The shift is measured against the stored start before onTerm runs,
                            // so the new end keeps the old distance from the start. Both dates go
                            // out in one update.
                            onTerm(snapped, schedule.termEnd.plus(snapped.minus(schedule.termStart).toInt()))
                        } else {
                            // Only the end changes here, and it is not snapped. Range errors come
                            // back through submit as a toast.
                            onTerm(schedule.termStart, d)
                        }
                    }
                    dateTarget = null
                }) { ComposableSingletonsSettingsScreen.termDateConfirmLabel(this) }
            },
            dismissButton = { TextButton(onClick = { dateTarget = null }) { ComposableSingletonsSettingsScreen.termDateCancelLabel(this) } },
        ) { DatePicker(state = state) }
    }

    // 节次时间选择弹窗。
    slotEdit?.let { edit ->
        val s0 = schedule.slots[edit.index]
        // A time that cannot be parsed opens the picker at 08:00, which is 480 minutes.
        val initial = TimeText.parseMinutes(if (edit.isStart) s0.startTime else s0.endTime) ?: 8 * 60
        // Minutes are split into hour and minute. For example, 510 becomes 8:30.
        val state = rememberTimePickerState(initialHour = initial / 60, initialMinute = initial % 60)
        // Only the chosen end of one slot is replaced, and the whole list is sent. For example,
        // picking 9:05 stores format(545). Slot order is not checked here, so an out-of-order time
        // can come back as SlotOrderInvalid.
        AlertDialog(
            onDismissRequest = { slotEdit = null },
            title = { Text(stringResource(R.string.slot_format, edit.index + 1)) },
            text = { TimePicker(state = state) },
            confirmButton = {
                TextButton(onClick = {
                    val value = TimeText.format(state.hour * 60 + state.minute)
                    val updated = schedule.slots.toMutableList()
                    val cur = updated[edit.index]
                    updated[edit.index] = if (edit.isStart) {
                        cur.copy(startTime = value)
                    } else {
                        cur.copy(endTime = value)
                    }
                    onSlots(updated)
                    slotEdit = null
                }) { ComposableSingletonsSettingsScreen.slotTimeConfirmLabel(this) }
            },
            dismissButton = { TextButton(onClick = { slotEdit = null }) { ComposableSingletonsSettingsScreen.slotTimeCancelLabel(this) } },
        )
    }
}

/**
 * Previews the empty create form with a confirm that does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun CreateScheduleContentPreview() {
    ClassppTheme { CreateScheduleContent(onConfirm = { _, _, _ -> }) }
}

/**
 * The tall preview height leaves room for the long slot list.
 */
@Preview(showBackground = true, heightDp = 1200)
@Composable
private fun SettingsContentPreview() {
    ClassppTheme {
        // The preview uses 13 slots, one more than the cap, so the add button shows as disabled.
        SettingsContent(
            schedule = Schedule(
                id = "1",
                name = "主课表",
                termStart = IsoDate(2026, 2, 23),
                termEnd = IsoDate(2026, 6, 28),
                daysPerWeek = 5,
                slots = List(13) { i ->
                    val start = (8 * 60 + i * 55)
                    // Slot i starts 55 minutes after the previous one and lasts 45 minutes. For
                    // example, the 13th slot runs from 19:00 to 19:45.
                    TimeSlotDef(
                        startTime = TimeText.format(start),
                        endTime = TimeText.format(start + 45),
                    )
                },
                active = true,
                showInactiveCourses = false,
            ),
            onRename = {},
            onTerm = { _, _ -> },
            onDays = {},
            onSlots = {},
            onShowInactive = {},
        )
    }
}
