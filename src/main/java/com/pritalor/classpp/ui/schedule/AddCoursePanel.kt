/*
 * Builds the bottom sheet for one timetable cell, used to add a course, edit an existing one, or
 * add an alternate beside one already there, chosen by whether existing or alternateFrom is set.
 * Form state lives in saveable Compose state seeded from those arguments; the header, end-slot
 * options, shortcut index and summaries are recomputed from it on every recomposition. Submitting
 * builds a CourseEntry, swaps it into a copy of the schedule, runs ScheduleValidator over that
 * copy, and either hands the entry to onConfirm or shows the first failure as a toast and inline
 * feedback. WeekSelectionGrid, applyShortcut and weeksSummary are private helpers that draw,
 * bulk-fill and describe the selected weeks.
 */
package com.pritalor.classpp.ui.schedule

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritalor.classpp.AppToasts
import com.pritalor.classpp.R
import com.pritalor.classpp.data.FieldReason
import com.pritalor.classpp.data.ScheduleError
import com.pritalor.classpp.data.ScheduleValidator
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.Parity
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.WeekPattern
import com.pritalor.classpp.data.model.cellCourses
import com.pritalor.classpp.data.model.firstUnusedColor
import com.pritalor.classpp.data.model.newUuid
import com.pritalor.classpp.data.model.weeksFromSelection
import com.pritalor.classpp.data.model.weeksTakenByOthers
import com.pritalor.classpp.ui.components.ColorSwatchCard
import com.pritalor.classpp.ui.components.OverlaySheet
import com.pritalor.classpp.ui.components.PopupSelectCard
import com.pritalor.classpp.ui.components.RowChoiceCard
import com.pritalor.classpp.ui.components.SheetSectionLabel
import com.pritalor.classpp.ui.components.SheetTextField
import com.pritalor.classpp.ui.components.SheetTopAction
import com.pritalor.classpp.ui.components.sheetSectionSpacingBetween
import com.pritalor.classpp.ui.theme.classppColors
import com.pritalor.classpp.ui.theme.weekCellShape

/** 周选择按钮网格每行按钮数。 */
private const val WeeksPerRow = 6

/** 周选择按钮之间的距离。 */
private val WeekCellGap = 6.dp

/** 次级文字（信息/摘要/冲突提示）的左缩进。 */
private val textStartPadding = PaddingValues(start = 12.dp)

/** 次级文字字号。 */
private val secondaryTextSize = 15.sp

/**
 * 格子内容面板：新增（[existing]=null）/ 编辑（[existing]≠null）/ 在原课基础上新增交替课（[alternateFrom]≠null）。
 *
 * 单页选项区：课名/老师/地点 → 结束节（交替课锁定原课结束节）→ 周数（本格其他课程已占用的周禁用、
 * 一键全周/单周/双周）→ 颜色。本格课程来源为 [draftCourses]；新增交替课时自动填入未被占用的周。
 */
@Composable
fun AddCoursePanel(
    visible: Boolean,
    day: Int,
    slot: TimeSlot,
    schedule: Schedule,
    draftCourses: List<CourseEntry>,
    onDismiss: () -> Unit,
    onDismissed: () -> Unit,
    onConfirm: (CourseEntry) -> Unit,
    existing: CourseEntry? = null,
    onDelete: (() -> Unit)? = null,
    alternateFrom: CourseEntry? = null,
) {
    // 本格其他课程（编辑时排除自身），用于显示已占用周提示
    val cellCourses = draftCourses.cellCourses(day, slot.id).filter { it.id != existing?.id }

    // 编辑时自身课程 id，新增时为空
    val excludeId = existing?.id ?: ""

    // 已被本格其他课程占用的周（灰显禁用）
    val takenByAlternates = draftCourses.weeksTakenByOthers(excludeId, day, slot.id, schedule.totalWeeks)

    // 课程表单状态（旋转存活）
    var nameText by rememberSaveable { mutableStateOf(existing?.name ?: "") }
    // Each text field is seeded once from the edited course and kept across configuration changes;
    // with no key, a later change to existing does not reseed it.
    var teacherText by rememberSaveable { mutableStateOf(existing?.teacher ?: "") }
    var locationText by rememberSaveable { mutableStateOf(existing?.location ?: "") }
    // Initial weeks: an edited course keeps those of its weeks inside 1..totalWeeks, an alternate
    // starts with every week not in takenByAlternates, and a new course starts empty. With 16
    // weeks and weeks 1–8 taken, an alternate starts with 9..16.
    var weekList by rememberSaveable {
        mutableStateOf(
            when {
                existing != null ->
                    (1..schedule.totalWeeks).filter { it in existing.weeks }
                alternateFrom != null ->
                    (1..schedule.totalWeeks).filter { it !in takenByAlternates }
                else -> emptyList<Int>()
            },
        )
    }
    // The UI CourseColor is mapped from the model color by constant name, so both enums must share
    // names or valueOf throws IllegalArgumentException; an alternate asks firstUnusedColor for the
    // cell, and a plain new course starts as Blue.
    var selectedColor by rememberSaveable {
        mutableStateOf(
            when {
                existing != null -> CourseColor.valueOf(existing.color.name)
                alternateFrom != null -> draftCourses.firstUnusedColor(day, slot.id)
                else -> CourseColor.Blue
            },
        )
    }
    // 结束节：编辑沿用原值，交替课沿用原课结束节，新增默认开始节
    var endSlot by rememberSaveable(slot.id) {
        // Keyed on slot.id, so a different start slot reseeds the end slot instead of keeping the
        // old cell's value. Precedence is the edited course, then the alternate's original, then a
        // one-slot course ending where it starts.
        mutableStateOf(existing?.endSlot ?: alternateFrom?.endSlot ?: slot.id)
    }
    // Last validation message; plain remember, so it is lost on rotation. Every input change
    // clears it, and the name field shows its error state only while it equals the blank-name
    // message.
    var feedback by remember { mutableStateOf<String?>(null) }

    // === 面板头部 ===
    val weekdays = stringArrayResource(R.array.weekdays)
    // day is 1-based, so day 1 reads the first weekday name; coerceIn clamps an out-of-range day
    // to the first or last name.
    val weekdayText = weekdays[(day - 1).coerceIn(weekdays.indices)]
    // A one-slot course shows a single slot number; slot 3 with endSlot 5 uses the range format
    // with 3 and 5.
    val slotText = if (endSlot == slot.id) {
        stringResource(R.string.slot_format, slot.id)
    } else {
        stringResource(R.string.slot_range_format, slot.id, endSlot)
    }
    // The time runs from the start slot's start time to the end slot's end time; slots is
    // zero-based, so endSlot 5 reads slots[4], clamped into the list's bounds.
    val cellInfoText = stringResource(
        R.string.edit_cell_info,
        weekdayText,
        slotText,
        slot.startTime + "-" + schedule.slots[(endSlot - 1).coerceIn(schedule.slots.indices)].endTime,
    )

    // Rebuilt from the plain list on each recomposition, so the summary text and the submitted
    // entry use the same WeekPattern.
    val selectedWeeks: WeekPattern = weeksFromSelection(weekList)

    // 结束节候选：交替课锁定原课结束节；新增/编辑范围 [开始节, 开始节+4]（封顶 schedule.slotCount）
    val maxEnd = minOf(schedule.slotCount, slot.id + 4)
    // The menu offers at most five end slots, from the start slot to four later, capped at
    // slotCount: start 10 with 12 slots gives 10..12. An alternate gets only its original's end
    // slot, so both cover the same slots.
    val range = if (alternateFrom != null) {
        alternateFrom.endSlot..alternateFrom.endSlot
    } else {
        slot.id..maxEnd
    }
    // Each option pairs the slot number with its label for PopupSelectCard.
    val endSlotOptions = range.map { it to stringResource(R.string.slot_format, it) }

    // 校验反馈文案
    val errBlankName = stringResource(R.string.error_course_name_blank)
    // Messages are resolved here because submit is a plain local function, not composable, and
    // cannot call stringResource itself.
    val errWeeksEmpty = stringResource(R.string.error_weeks_empty)
    val errAltWeeksTaken = stringResource(R.string.error_alternate_weeks_taken)
    val errWeeksBeyondTerm = stringResource(R.string.error_weeks_beyond_term_course)
    val errTermEnd = stringResource(R.string.error_term_end_course)
    val errSpanOutOfRange = stringResource(R.string.error_span_out_of_range)
    val errGridConflict = stringResource(R.string.error_grid_conflict)
    val errUnexpected = stringResource(R.string.error_unexpected)

    // 进入页面聚焦课名输入框并弹出键盘
    val nameFocus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Read by the back handler to tell whether the soft keyboard is open.
    val imeHeight = WindowInsets.ime
    val density = LocalDensity.current
    val panelContext = LocalContext.current

    // Keyed on Unit, so focus and keyboard are requested once when the panel enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        nameFocus.requestFocus()
        keyboardController?.show()
    }
    // 返回键：键盘弹出时只收起键盘，否则关闭面板
    BackHandler {
        // A bottom inset above zero means the keyboard is up: the first back press hides it and
        // the next one dismisses.
        if (imeHeight.getBottom(density) > 0) {
            keyboardController?.hide()
        } else {
            onDismiss()
        }
    }

    // 当前选周恰为全周 / 单周 / 双周时对应的快捷选项下标
    val weekShortcut: Int? = when {
        // Index of the chip matching the current weeks, or null. Size is checked with parity: with
        // 17 weeks, odd means 9 weeks all odd and even means 8 all even. Full is recognised by
        // size alone, since the list holds distinct weeks from 1..totalWeeks.
        weekList.isEmpty() -> null
        weekList.size == schedule.totalWeeks -> 0
        weekList.size == (schedule.totalWeeks + 1) / 2 && weekList.all { it % 2 == 1 } -> 1
        weekList.size == schedule.totalWeeks / 2 && weekList.all { it % 2 == 0 } &&
            schedule.totalWeeks >= 2 -> 2
        else -> null
    }

    // Same precedence as the seeded state: editing wins over alternate when both are given.
    val headline = when {
        existing != null -> stringResource(R.string.edit_edit_course)
        alternateFrom != null -> stringResource(R.string.edit_new_alternate)
        else -> stringResource(R.string.edit_add_course)
    }
    val positiveText = stringResource(R.string.edit_confirm)

    // Reports a message both as inline feedback state and as a toast.
    fun show(message: String) {
        feedback = message
        AppToasts.show(panelContext, message)
    }

    // Checks run in order: empty weeks, weeks taken in this cell, then the full validator pass.
    // The first failure shows its message and stops; onConfirm runs only when all pass.
    fun submit() {
        if (weekList.isEmpty()) {
            show(errWeeksEmpty)
            return
        }
        // 交替课：选周不得落入其他课程已占用的周
        if (weekList.any { w -> w in takenByAlternates }) {
            show(errAltWeeksTaken)
            return
        }
        // endSlot is clamped again into the same window; span counts both ends, so start 3 and end
        // 5 give span 3.
        val newEndSlot = endSlot.coerceIn(slot.id, minOf(schedule.slotCount, slot.id + 4))
        // Editing reuses the course id, so the replacement below removes the old copy; new and
        // alternate courses get a fresh id, and text fields are trimmed.
        val entry = CourseEntry(
            id = existing?.id ?: newUuid(),
            name = nameText.trim(),
            teacher = teacherText.trim(),
            location = locationText.trim(),
            dayOfWeek = day,
            startSlot = slot.id,
            span = newEndSlot - slot.id + 1,
            weeks = selectedWeeks,
            color = com.pritalor.classpp.data.model.CourseColor.valueOf(selectedColor.name),
        )
        // 即时校验：以草稿课程替换本课后整体校验
        val candidate = schedule.copy(
            courses = draftCourses.filter { it.id != existing?.id } + entry,
        )
        // The candidate drops the edited course by id and appends the entry, so the validator
        // checks the whole draft as it would be after saving, not only this cell.
        val failures = ScheduleValidator.validateCourses(candidate)
        // Only the first failure is reported.
        val error = failures.firstOrNull()
        // On success feedback is cleared and the entry goes to onConfirm; the early return skips
        // the toast below.
        val errorMsg = if (error == null) {
            feedback = null
            onConfirm(entry)
            return
        } else {
            // For errors carrying a course id, the name comes from the candidate, so the message
            // can name another draft course that failed.
            val named = candidate.courses.firstOrNull {
                when (error) {
                    is ScheduleError.CourseFieldInvalid -> it.id == error.courseId
                    is ScheduleError.WeeksBeyondTerm -> it.id == error.courseId
                    is ScheduleError.TermEndInvalid -> it.id == error.courseId
                    else -> false
                }
            }
            // Falls back to the typed name, then the edited course's old name if that is blank,
            // then empty.
            val name = named?.name ?: entry.name.ifBlank { existing?.name.orEmpty() }
            // Each error kind becomes a message with the course name; WeeksBeyondTerm also passes
            // its last date and the week count, TermEndInvalid its date.
            when (error) {
                is ScheduleError.WeeksBeyondTerm ->
                    errWeeksBeyondTerm.format(name, error.lastDate, schedule.totalWeeks)
                is ScheduleError.TermEndInvalid -> errTermEnd.format(name, error.date)
                is ScheduleError.CourseFieldInvalid -> when (error.reason) {
                    FieldReason.BlankName -> errBlankName
                    FieldReason.SpanOutOfRange -> errSpanOutOfRange.format(name)
                }
                is ScheduleError.GridConflict -> {
                    // 冲突提示报对方课程名
                    // Reports whichever side of the conflict is not the edited course. If neither
                    // side is, side a is reported.
                    val partner = if (error.a.id == entry.id) error.b else error.a
                    errGridConflict.format(partner.name)
                }
                else -> errUnexpected
            }
        }
        // Every failure branch ends here, setting feedback and showing a toast.
        show(errorMsg)
    }

    // The top action is Delete only when editing with a delete callback; otherwise it is Cancel,
    // which calls onDismiss like the back key.
    OverlaySheet(
        title = headline,
        positiveText = positiveText,
        onPositive = ::submit,
        topAction =
            if (existing != null && onDelete != null) {
                SheetTopAction(stringResource(R.string.edit_delete),
                    R.drawable.ic_delete_dismiss, MaterialTheme.colorScheme.error, MaterialTheme.colorScheme.onError,
                    onClick = onDelete,
                )
            } else {
                SheetTopAction(
                    stringResource(R.string.settings_cancel), R.drawable.ic_dismiss_circle,
                    MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface, onClick = onDismiss,
                )
            },
        onDismiss = onDismiss, visible = visible,
        onDismissed = onDismissed,
    ) {
        // === 单页选项：格子信息 → 课程信息 → 节/占格 → 周数 → 颜色 ===
        Column(verticalArrangement = Arrangement.spacedBy(sheetSectionSpacingBetween)) {
            // Header with weekday, slot label and time range, updated live as the end slot
            // changes.
            Text(
                text = cellInfoText,
                modifier = Modifier.padding(textStartPadding).offset(y = 2.dp),
                color = MaterialTheme.classppColors.secondaryText,
                fontSize = secondaryTextSize,
            )
            // 输入框互推导航：课名回车→老师→地点→收键盘
            SheetTextField(
                label = stringResource(R.string.edit_course_name),
                value = nameText,
                onValueChange = { nameText = it; feedback = null },
                placeholder = stringResource(R.string.edit_course_name_ph),
                isError = feedback == errBlankName,
                imeAction = ImeAction.Next,
                onImeAction = { focusManager.moveFocus(FocusDirection.Down) },
                focusRequester = nameFocus,
            )
            SheetTextField(
                label = stringResource(R.string.edit_course_teacher),
                value = teacherText,
                onValueChange = { teacherText = it; feedback = null },
                placeholder = stringResource(R.string.edit_course_teacher_ph),
                imeAction = ImeAction.Next,
                onImeAction = { focusManager.moveFocus(FocusDirection.Down) },
            )
            // Done on the last field clears focus, ending the Next chain from name to teacher to
            // location.
            SheetTextField(
                label = stringResource(R.string.edit_course_location),
                value = locationText,
                onValueChange = { locationText = it; feedback = null },
                placeholder = stringResource(R.string.edit_course_location_ph),
                imeAction = ImeAction.Done,
                onImeAction = { focusManager.clearFocus() },
            )

            // 结束节与占格摘要
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SheetSectionLabel(stringResource(R.string.edit_end_slot_section))
                // Choosing an end slot also updates the header time range and the span hint below.
                PopupSelectCard(
                    label = stringResource(R.string.edit_end_slot),
                    displayText = endSlot.toString(),
                    options = endSlotOptions,
                    selectedValue = endSlot,
                    onSelectedValueChange = { endSlot = it; feedback = null },
                )
                // The hint counts slots inclusively: start 2 to end 4 shows 3.
                Text(
                    text = stringResource(R.string.edit_span_hint, slot.id, endSlot, endSlot - slot.id + 1),
                    modifier = Modifier.padding(textStartPadding),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = secondaryTextSize,
                )
            }

            // 周数：格内排列 + 快捷键 + 摘要与已有交替课摘要
            Column(verticalArrangement = Arrangement.spacedBy(sheetSectionSpacingBetween)) {
                SheetSectionLabel(stringResource(R.string.edit_course_weeks))
                // A tap removes a selected week or inserts it and re-sorts, keeping the list
                // ordered and distinct, which weekShortcut relies on.
                WeekSelectionGrid(
                    totalWeeks = schedule.totalWeeks,
                    selectedWeeks = weekList,
                    blockedWeeks = takenByAlternates,
                    onToggle = { w ->
                        weekList = if (w in weekList) weekList - w else (weekList + w).sorted()
                        feedback = null
                    },
                )
                // 一键勾选全周 / 单周 / 双周；已占用周自动跳过，再点当前选项则清空
                RowChoiceCard(
                    optionLabels = listOf(
                        stringResource(R.string.edit_weeks_all),
                        stringResource(R.string.edit_weeks_odd),
                        stringResource(R.string.edit_weeks_even),
                    ),
                    selectedIndex = weekShortcut,
                    onSelectedIndexChange = { i ->
                        if (weekShortcut == null || i != weekShortcut) {
                            // Tapping a chip that does not match builds its full week list;
                            // tapping the chip that already matches clears the selection.
                            val weeks = when (i) {
                                0 -> (1..schedule.totalWeeks).toList()
                                1 -> (1..schedule.totalWeeks).filter { it % 2 == 1 }
                                else -> (1..schedule.totalWeeks).filter { it % 2 == 0 }
                            }
                            // Taken weeks are dropped before applying, and if none remain the
                            // error shows and the selection stays. The result may no longer match
                            // a chip: All with weeks 1–8 taken leaves 9..16 of 16, so none is
                            // highlighted.
                            applyShortcut(
                                weeks, takenByAlternates, errAltWeeksTaken,
                                apply = { weekList = it },
                                onError = { show(it) },
                            )
                        } else {
                            // Clearing also clears feedback; submitting now would fail with the
                            // empty-weeks message.
                            weekList = emptyList()
                            feedback = null
                        }
                    },
                )
                // 已选周范围摘要与既有交替课摘要（灰）
                Text(
                    text = stringResource(R.string.edit_weeks_summary, selectedWeeks.weeksSummary()),
                    modifier = Modifier.padding(textStartPadding).offset(y = -4.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = secondaryTextSize,
                )
                // Lists each other course in this cell with its weeks, beside the greyed weeks in
                // the grid.
                cellCourses.forEach { other ->
                    Text(
                        text = stringResource(
                            R.string.edit_alternate_taken_hint,
                            other.name,
                            other.weeks.weeksSummary(),
                        ),
                        color = MaterialTheme.classppColors.secondaryText,
                        fontSize = 13.sp,
                    )
                }
            }

            // 颜色色块
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SheetSectionLabel(stringResource(R.string.edit_course_color))
                // Swatches follow CourseColor.entries order, so both the selected index and a
                // tapped index map by position; getOrNull ignores an out-of-range index.
                ColorSwatchCard(
                    CourseColor.entries.map { getBarColor(it) },
                    CourseColor.entries.indexOf(selectedColor),
                    { i ->
                        CourseColor.entries.getOrNull(i)?.let { selectedColor = it }
                        feedback = null
                    },
                )
            }
        }
    }
}

/** 应用快捷选周：已被占用的周自动跳过，剩余为空时用 [errorText] 报错不改写；[apply] 仅收到可用子集。 */
private fun applyShortcut(
    weeks: List<Int>,
    blocked: Set<Int>,
    errorText: String,
    apply: (List<Int>) -> Unit,
    onError: (String) -> Unit,
) {
    // Keeps the shortcut's order, so the applied list stays sorted.
    val usable = weeks.filter { it !in blocked }
    // Empty means every week of the shortcut is taken, e.g. Odd when all odd weeks belong to other
    // courses.
    if (usable.isEmpty()) {
        onError(errorText)
        return
    }
    apply(usable)
}

/** 周数选择网格：每行 [WeeksPerRow] 个方形按钮均分横排，被占用的周灰显且不可点，选中周高亮。 */
@Composable
private fun WeekSelectionGrid(
    totalWeeks: Int,
    selectedWeeks: List<Int>,
    blockedWeeks: Set<Int>,
    onToggle: (Int) -> Unit,
) {
    // 先转 Set，逐周查询选中状态
    val selectedSet = selectedWeeks.toSet()
    // Weeks are cut into rows of WeeksPerRow; 16 weeks give rows of 6, 6 and 4.
    Column(verticalArrangement = Arrangement.spacedBy(WeekCellGap)) {
        (1..totalWeeks).chunked(WeeksPerRow).forEach { rowWeeks ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(WeekCellGap),
                verticalAlignment = Alignment.Top,
            ) {
                // Selected is checked before blocked, so a seeded week that is also taken shows as
                // selected yet cannot be tapped.
                rowWeeks.forEach { week ->
                    val selected = week in selectedSet
                    val blocked = week in blockedWeeks
                    // weight(1f) with aspectRatio(1f) makes each cell an equal square sized from
                    // the row width.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .clip(weekCellShape)
                            .background(
                                when {
                                    selected -> MaterialTheme.colorScheme.primary
                                    blocked -> MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.4f)
                                    else -> MaterialTheme.colorScheme.surface
                                },
                            )
                            // 被其他课程占用的周不可选
                            .then(if (blocked) Modifier else Modifier.clickable { onToggle(week) }),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = week.toString(),
                            color = when {
                                selected -> MaterialTheme.colorScheme.onPrimary
                                blocked -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
                                else -> MaterialTheme.colorScheme.onSurface
                            },
                            fontSize = 18.sp,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        )
                    }
                }
                // 末行补占位使各按钮等宽
                repeat(WeeksPerRow - rowWeeks.size) {
                    // For a 4-week last row, two empty boxes take the remaining weight, so its
                    // cells match the width of full rows.
                    Box(modifier = Modifier.weight(1f).aspectRatio(1f))
                }
            }
        }
    }
}

/** 周数本地化摘要：按段连接，单双周加后缀；无周时返回占位文案。 */
@Composable
private fun WeekPattern.weeksSummary(): String {
    val empty = stringResource(R.string.edit_weeks_none)
    // No segments yields the placeholder text instead of an empty string.
    if (segments.isEmpty()) return empty
    val separator = stringResource(R.string.edit_weeks_separator)
    val single = stringResource(R.string.edit_weeks_one)
    val range = stringResource(R.string.edit_weeks_range)
    val oddSuffix = stringResource(R.string.edit_weeks_suffix_odd)
    val evenSuffix = stringResource(R.string.edit_weeks_suffix_even)
    // Each segment prints one week or a start–end range with the localized formats, then adds the
    // odd or even suffix; segments are joined by the localized separator.
    return segments.joinToString(separator) { seg ->
        val base = if (seg.start == seg.end) single.format(seg.start) else range.format(seg.start, seg.end)
        when (seg.parity) {
            Parity.ALL -> base
            Parity.ODD -> base + oddSuffix
            Parity.EVEN -> base + evenSuffix
        }
    }
}
