/*
 * Renders the timetable for the repository's active schedule, in either a read-only view or an
 * edit mode whose changes live in a ScheduleEditSession until they are saved. A spinner shows
 * while there is no repository, and an empty-state prompt shows while there is no active schedule.
 * The displayed week flows both ways: the header writes currentWeek, displayWeek is derived from
 * it (or from the term position while it is 0), and the pager follows displayWeek and writes its
 * settled page back. Taps, long presses and menus only set small saveable state values, and their
 * combination decides which panel, picker, sheet or dialog is composed. Each overlay is latched so
 * it can animate out before it leaves composition.
 */
package com.pritalor.classpp.ui.schedule

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritalor.classpp.AppToasts
import com.pritalor.classpp.R
import com.pritalor.classpp.data.FieldReason
import com.pritalor.classpp.data.ScheduleError
import com.pritalor.classpp.data.ScheduleJson
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.ScheduleValidator
import com.pritalor.classpp.data.TermPosition
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.cellCourses
import com.pritalor.classpp.data.model.newUuid
import com.pritalor.classpp.ui.navigation.navReserve
import com.pritalor.classpp.ui.theme.ClassppTheme
import com.pritalor.classpp.ui.theme.buttonShape
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Starting height of the header until onGloballyPositioned reports the measured size; it sets the
 * grid's top padding in view mode.
 */
private val HeaderHeightGuess = 168.dp

/**
 * Starting height of the edit bar until it is measured; it sets the grid's top padding while
 * editing.
 */
private val EditBarHeightGuess = 112.dp

// Stores the copied course as JSON; an empty string means nothing is copied.
private val CopiedEntrySaver: Saver<CourseEntry?, String> = Saver(
    save = { entry ->
        entry?.let { ScheduleJson.storage.encodeToString(it) } ?: ""
    },
    restore = { stored ->
        if (stored.isEmpty()) {
            null
        } else {
            // Decodes with the same ScheduleJson.storage format that save uses, so a copied course
            // survives activity recreation as a complete CourseEntry, id included.
            ScheduleJson.storage.decodeFromString<CourseEntry>(stored)
        }
    },
)

/**
 * Edit mode is hoisted: the screen never flips editing itself and only asks for changes through
 * onEditingChange, so the caller must feed the new value back in.
 */
@Composable
fun ScheduleScreen(
    modifier: Modifier = Modifier,
    repository: ScheduleRepository? = null,
    editing: Boolean = false,
    onEditingChange: (Boolean) -> Unit = {},
    onOpenSettings: () -> Unit = {},
) {
    // Without a repository nothing can be loaded, so only a centred progress indicator is drawn
    // and the rest of the body is skipped.
    if (repository == null) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        return
    }
    // 0 means "follow the term position".
    val currentWeekState = rememberSaveable { mutableIntStateOf(0) }
    // The raw state object is kept alongside the delegate so ScheduleDeleter can reset the week
    // directly.
    var currentWeek by currentWeekState
    // Captured once while the screen stays in composition, so this value does not advance if the
    // screen stays open past midnight.
    val today = remember { Date() }
    val activeSchedule by repository.activeSchedule.collectAsState()
    // Copied into a local val because a delegated property cannot be smart-cast; the null checks
    // below rely on this.
    val schedule = activeSchedule

    // If the active schedule disappears while editing, edit mode is ended through the callback,
    // since no schedule is left to edit.
    LaunchedEffect(schedule) {
        if (schedule == null && editing) {
            onEditingChange(false)
        }
    }

    // Resolves the week to show. Example with totalWeeks 18: currentWeek 25 gives 18; currentWeek
    // 0 with InTerm week 4 gives 4; currentWeek 0 after the term gives 18; before the term or in
    // any other position it gives 1.
    val displayWeek = when {
        schedule == null -> 1
        currentWeek != 0 -> currentWeek.coerceIn(1, schedule.totalWeeks)
        else -> when (val position = repository.termPosition(schedule.id)) {
            is TermPosition.InTerm -> position.week
            TermPosition.AfterTerm -> schedule.totalWeeks
            else -> 1
        }
    }

    // Writes the resolved week back, so 0 becomes a concrete week and an out-of-range value is
    // clamped in state. From then on currentWeek no longer follows the term position until
    // something resets it to 0; the effect settles in one pass because displayWeek then equals
    // currentWeek.
    LaunchedEffect(displayWeek) {
        if (currentWeek != displayWeek) currentWeek = displayWeek
    }

    // The real current week only while today lies inside the term, otherwise null; remembered per
    // schedule instance so the term position is not recomputed on every recomposition.
    val termWeek = if (schedule != null) {
        remember(schedule) {
            (repository.termPosition(schedule.id) as? TermPosition.InTerm)?.week
        }
    } else {
        null
    }
    // When the current term week is shown the header date is today; for any other week, or outside
    // the term, it is the first date of the displayed week. first() requires datesForWeek to
    // return at least one date for each week in range.
    val displayDate = if (schedule != null && (termWeek == null || displayWeek != termWeek)) {
        remember(schedule, displayWeek) {
            toUiDate(repository.datesForWeek(schedule.id, displayWeek).first())
        }
    } else {
        today
    }
    val timeSlots = if (schedule != null) {
        // Slots are converted once per schedule instance, not on every recomposition.
        remember(schedule) { schedule.slots.toUiSlots() }
    } else {
        emptyList()
    }

    val density = LocalDensity.current
    // The header's collapse range is the top bar height converted to pixels for the current
    // density.
    val headerScrollPx = with(density) { topBarHeight.toPx() }
    val scrollState = rememberCollapseState(headerScrollPx)
    val gridState = rememberLazyListState()
    val hazeState = rememberHazeState()

    // Measured heights start as guesses; when onGloballyPositioned stores the real size,
    // recomposition updates contentTop and the grid's padding.
    val headerHeight = remember { mutableStateOf(HeaderHeightGuess) }
    val editBarHeight = remember { mutableStateOf(EditBarHeightGuess) }
    val contentTop = if (editing) editBarHeight.value else headerHeight.value

    val dateBandPx = with(density) { dateBandHeight.toPx() }
    // Fades the date header in while the grid scrolls through its first dateBandPx pixels.
    // Example: dateBandPx 40 and offset 10 on item 0 give 0.25; any later first visible item gives
    // 1. derivedStateOf recomposes readers only when the alpha changes, not on every scroll pixel.
    val dateHeaderAlpha by remember(dateBandPx) {
        derivedStateOf {
            if (gridState.firstVisibleItemIndex == 0) {
                (gridState.firstVisibleItemScrollOffset / dateBandPx).coerceIn(0f, 1f)
            } else {
                1f
            }
        }
    }

    // Only horizontal insets go to the Scaffold: the top is covered by the overlaid header and the
    // bottom inset is added to the grid's content padding.
    val horizontalInsets = WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)

    Scaffold(
        modifier = modifier.fillMaxSize(),
        contentWindowInsets = horizontalInsets,
    ) { innerPadding ->
        if (schedule == null) {
            // Returning here skips the pager and all edit state, so none of it exists while there
            // is no schedule.
            EmptyScheduleContent(onOpenSettings, modifier = Modifier.fillMaxSize().padding(innerPadding))
            return@Scaffold
        }

        // Pager pages are zero-based while weeks start at 1, so week 5 is page 4.
        val initialPage = displayWeek - 1
        // The page count is read from activeSchedule when the pager asks, so it follows totalWeeks
        // changes, and it falls back to 1 when the schedule is null.
        val gridPager = rememberPagerState(initialPage = initialPage) { activeSchedule?.totalWeeks ?: 1 }

        // Builds one page from persisted data: saved courses as cards, the week's dates, and a
        // header date chosen by the same rule as displayDate. It is a var so edit mode can swap in
        // a builder that reads the draft courses.
        var weekContent: (Int) -> WeekPageContent = remember(schedule, termWeek, today) {
            { week ->
                val dates = repository.datesForWeek(schedule.id, week)
                WeekPageContent(
                    week,
                    repository.coursesForWeek(schedule.id, week).toWeekCards(schedule.showInactiveCourses),
                    dates.map { toUiDate(it) },
                    if (termWeek == null || week != termWeek) {
                        toUiDate(dates.firstOrNull() ?: IsoDate.today())
                    } else {
                        today
                    },
                )
            }
        }

        // Keyed on editing and the schedule id, so entering or leaving edit mode, or switching
        // schedules, starts a fresh session from the saved courses and drops any earlier drafts.
        // takeIf turns the Inactive placeholder into null, so session != null means editing.
        val session = rememberSaveable(editing, schedule.id, saver = ScheduleEditSession.saver) {
            if (editing) {
                ScheduleEditSession(schedule.courses)
            } else {
                ScheduleEditSession.Inactive
            }
        }.takeIf { it.active }

        // Holds [day, slotId] of the tapped empty cell; an empty list means no cell is selected.
        var selectedCell by rememberSaveable { mutableStateOf(emptyList<Int>()) }
        // Empty strings stand for "none" in this and the other id holders below, so each is
        // checked with isNotEmpty or by a failed lookup.
        var targetCourseId by rememberSaveable { mutableStateOf("") }
        // Anchors hold on-screen bounds and are only remembered, not saved, so open menus close on
        // recreation.
        var cardMenuAnchor by remember { mutableStateOf<CardMenuAnchor?>(null) }
        var alternatePickerCell by rememberSaveable { mutableStateOf("") }
        var pendingTargetCourseId by rememberSaveable { mutableStateOf("") }
        var copiedEntry by rememberSaveable(stateSaver = CopiedEntrySaver) { mutableStateOf<CourseEntry?>(null) }
        var slotMenuAnchor by remember { mutableStateOf<SlotMenuAnchor?>(null) }
        // The raw state objects are kept so ScheduleCreator and ScheduleDeleter receive them as
        // well.
        val showSwitcherSheetState = rememberSaveable { mutableStateOf(false) }
        var showSwitcherSheet by showSwitcherSheetState
        var pendingSwitchTarget by rememberSaveable { mutableStateOf("") }
        val showCreateDialogState = rememberSaveable { mutableStateOf(false) }
        var showCreateDialog by showCreateDialogState

        if (session != null) {
            // While editing, pages are built from the session's draft courses, so unsaved changes
            // show in the grid at once; keyed on session so a new session rebuilds the builder.
            weekContent = remember(session, schedule, termWeek, today) {
                { week ->
                    val dates = repository.datesForWeek(schedule.id, week)
                    WeekPageContent(
                        week,
                        session.courses.toWeekCards(week),
                        dates.map { toUiDate(it) },
                        if (termWeek == null || week != termWeek) {
                            toUiDate(dates.firstOrNull() ?: IsoDate.today())
                        } else {
                            today
                        },
                    )
                }
            }
        }

        // Tapping an empty cell only records its day and slot id; the add panel opens because
        // pendingRequest is derived from this state further down.
        val onCellClick: (Int, TimeSlot) -> Unit = { day, slot -> selectedCell = listOf(day, slot.id) }
        // A card that shares its cell with other courses opens the alternate picker instead of the
        // editor; for example, two courses on the same day and start slot set alternatePickerCell
        // to the tapped id. Outside edit mode the list is empty, so targetCourseId is set, but
        // nothing opens because every lookup below needs a session.
        val onCardClick: (String) -> Unit = { courseId ->
            val courses = session?.courses.orEmpty()
            val selectedCourse = courses.firstOrNull { it.id == courseId }
            if (selectedCourse != null && courses.cellCourses(selectedCourse.dayOfWeek, selectedCourse.startSlot).size > 1) {
                alternatePickerCell = courseId
            } else {
                targetCourseId = courseId
            }
        }
        // Records the course id and card bounds; CourseContextMenu is composed further down while
        // this is non-null.
        val onCardLongPress: (String, Rect) -> Unit = { courseId, rect -> cardMenuAnchor = CardMenuAnchor(courseId, rect) }
        // The slot menu opens only when something has been copied, since pasting is its only
        // action.
        val onSlotLongPress: (Int, TimeSlot, Rect) -> Unit = { day, slot, rect ->
            if (copiedEntry != null) slotMenuAnchor = SlotMenuAnchor(day, slot.id, rect)
        }

        // Pager to state: each settled page becomes currentWeek, so a swipe updates displayWeek
        // and the header. Example: settling on page 6 sets week 7.
        LaunchedEffect(gridPager) {
            snapshotFlow { gridPager.settledPage }.collect { page ->
                currentWeek = page + 1
            }
        }
        // State to pager: header week changes move the pager. A swipe, which already set
        // currentWeek, is on the target page and does not scroll again.
        LaunchedEffect(displayWeek) {
            PagerScrollToWeek(displayWeek, gridPager).run()
        }

        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // Flips between 5 and 7 days; any value other than 7 becomes 7. The change is persisted,
        // and the new value comes back through activeSchedule.
        val toggleDaysPerWeek: () -> Unit = {
            val nextDaysPerWeek = if (schedule.daysPerWeek == 7) 5 else 7
            coroutineScope.launch {
                repository.setDaysPerWeek(schedule.id, nextDaysPerWeek)
            }
        }

        // Validates the drafts first and shows only the first error as a short toast. Only a
        // successful save leaves edit mode, so a failed save keeps the drafts. Nothing happens
        // when not editing.
        val saveEdit: () -> Unit = {
            if (session != null) {
                val error = ScheduleValidator.validateCourses(schedule.copy(courses = session.courses)).firstOrNull()
                if (error != null) {
                    Toast.makeText(context, error.toEditMessage(context), Toast.LENGTH_SHORT).show()
                } else {
                    coroutineScope.launch {
                        val saveError = repository.saveCourses(schedule.id, session.courses)
                        if (saveError != null) {
                            AppToasts.show(context, saveError.toEditMessage(context))
                        } else {
                            onEditingChange(false)
                        }
                    }
                }
            }
        }

        // Clears every pending selection, overlay and dialog before switching, so no panel keeps
        // course ids from the old schedule. currentWeek 0 makes the new schedule open on its own
        // term week, and any switch error is shown as a toast.
        val switchSchedule: (String) -> Unit = { targetId ->
            pendingSwitchTarget = ""
            showSwitcherSheet = false
            showCreateDialog = false
            selectedCell = emptyList()
            targetCourseId = ""
            alternatePickerCell = ""
            pendingTargetCourseId = ""
            cardMenuAnchor = null
            currentWeek = 0
            coroutineScope.launch {
                repository.switchTo(targetId)?.let { error ->
                    AppToasts.show(context, error.toEditMessage(context))
                }
            }
        }
        // Unsaved edits need confirmation before switching away.
        val requestSwitch: (String) -> Unit = { targetId ->
            if (targetId != schedule.id) {
                // Equal draft and saved lists mean nothing is unsaved, so the switch happens at
                // once; otherwise setting pendingSwitchTarget shows the discard dialog. A request
                // for the already active schedule is ignored.
                if (session != null && session.courses != schedule.courses) {
                    pendingSwitchTarget = targetId
                } else {
                    switchSchedule(targetId)
                }
            }
        }

        val exportSchedule: () -> Unit = {
            coroutineScope.launch {
                // Launched in the composition's scope, which is cancelled when the screen leaves
                // composition.
                ScheduleExporter(repository, schedule, context).run()
            }
        }

        val createSchedule: (String, IsoDate, IsoDate) -> Unit = { name, startDate, endDate ->
            coroutineScope.launch {
                // requestSwitch is passed in, so switching to a newly created schedule goes
                // through the same unsaved-edits check as the switcher sheet.
                ScheduleCreator(repository, name, startDate, endDate, requestSwitch, context, showCreateDialogState).run()
            }
        }

        val deleteSchedule: (String) -> Unit = { scheduleId ->
            coroutineScope.launch {
                ScheduleDeleter(
                    repository, scheduleId, schedule, context, currentWeekState, showSwitcherSheetState, showCreateDialogState,
                ).run()
            }
        }

        // OpenDocument returns null when the picker is cancelled, and then nothing is imported.
        val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                coroutineScope.launch {
                    ScheduleImporter(context, uri, repository, requestSwitch).run()
                }
            }
        }

        // Back while editing leaves edit mode without saving, like Cancel; because session is
        // keyed on editing, the drafts are then dropped.
        BackHandler(enabled = session != null) {
            onEditingChange(false)
        }

        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The header collapses with scrolling only in view mode. The bottom padding adds the
            // navigation bar inset to navReserve so the last row is not hidden.
            CourseGrid(
                state = gridPager,
                timeSlots = timeSlots,
                pageContent = weekContent,
                modifier = Modifier
                    .fillMaxSize()
                    .let { modifier -> if (session == null) modifier.nestedScroll(scrollState.nestedScrollConnection) else modifier }
                    .hazeSource(state = hazeState),
                listState = gridState,
                contentPadding = PaddingValues(
                    top = contentTop,
                    bottom = WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).asPaddingValues().calculateBottomPadding() + navReserve,
                ),
                immersive = session != null,
                topBarHidden = session == null,
                daysPerWeek = schedule.daysPerWeek,
                onCreateCourse = onCellClick,
                onEditCourse = onCardClick,
                onLongPressCard = onCardLongPress,
                onLongPressSlot = onSlotLongPress,
            )

            // Swaps the header and the edit bar, both sliding in and out from above with a fade
            // over 360 ms.
            AnimatedContent(
                targetState = session == null,
                modifier = Modifier.align(Alignment.TopStart),
                transitionSpec = {
                    (slideInVertically(animationSpec = tween(360, easing = FastOutSlowInEasing)) { -it } + fadeIn(animationSpec = tween(360)))
                        .togetherWith(
                            slideOutVertically(animationSpec = tween(360, easing = FastOutSlowInEasing)) { -it } +
                                fadeOut(animationSpec = tween(360)),
                        )
                },
                contentAlignment = Alignment.TopStart,
                label = "topBarSwap",
            ) { showMainTopBar ->
                if (showMainTopBar) {
                    // weekRange limits the header's week choice to this schedule, and the measured
                    // height feeds contentTop.
                    ScheduleHeader(
                        scrollFraction = scrollState.collapseFraction,
                        date = displayDate,
                        currentWeek = displayWeek,
                        termWeek = termWeek,
                        onWeekChange = { currentWeek = it },
                        onEditClick = { onEditingChange(true) },
                        onSettingsClick = onOpenSettings,
                        modifier = Modifier.onGloballyPositioned { headerHeight.value = with(density) { it.size.height.toDp() } },
                        dateHeaderAlpha = dateHeaderAlpha,
                        hazeState = hazeState,
                        weekRange = 1..schedule.totalWeeks,
                        daysPerWeek = schedule.daysPerWeek,
                        onToggleDaysPerWeek = toggleDaysPerWeek,
                        onOverflowMenuOpen = { isOpen -> scrollState.menuOpen = isOpen },
                    )
                    return@AnimatedContent
                }
                // Done saves, Cancel leaves without saving, and the switch button opens the
                // schedule switcher sheet.
                ScheduleEditBar(
                    onDone = saveEdit,
                    onSwitchClick = { showSwitcherSheet = true },
                    onCancel = { onEditingChange(false) },
                    modifier = Modifier.onGloballyPositioned { editBarHeight.value = with(density) { it.size.height.toDp() } },
                    dateHeaderAlpha = dateHeaderAlpha,
                    hazeState = hazeState,
                    daysPerWeek = schedule.daysPerWeek,
                )
            }
        }

        // Resolves each stored id against the draft session and the time slots; a null anywhere
        // means that source does not open the panel, and all lookups are null when not editing.
        val selectedDay = selectedCell.firstOrNull()
        val selectedSlot = selectedCell.getOrNull(1)?.let { slotId -> timeSlots.firstOrNull { it.id == slotId } }
        val editedCourse = session?.courses?.firstOrNull { it.id == targetCourseId }
        val editedCourseSlot = editedCourse?.let { course -> timeSlots.firstOrNull { it.id == course.startSlot } }
        val targetCourse = session?.courses?.firstOrNull { it.id == pendingTargetCourseId }
        val targetCourseSlot = targetCourse?.let { course -> timeSlots.firstOrNull { it.id == course.startSlot } }
        // All draft courses in the same cell as the course named by alternatePickerCell; empty
        // when not editing or when the id is not found.
        val groupedCourses = session?.let { activeSession ->
            activeSession.courses.firstOrNull { it.id == alternatePickerCell }
                ?.let { activeSession.courses.cellCourses(it.dayOfWeek, it.startSlot) }
        }.orEmpty()

        // Priority when several sources are set: edit an existing course, then create in a tapped
        // empty cell, then create an alternate of a course. Example: with both targetCourseId and
        // selectedCell set, the edit wins.
        val pendingRequest = when {
            editedCourse != null && editedCourseSlot != null ->
                AddCourseRequest(editedCourse.dayOfWeek, editedCourseSlot, existing = editedCourse)
            selectedDay != null && selectedSlot != null ->
                AddCourseRequest(selectedDay, selectedSlot)
            targetCourse != null && targetCourseSlot != null ->
                AddCourseRequest(targetCourse.dayOfWeek, targetCourseSlot, alternateFrom = targetCourse)
            else -> null
        }

        // Keeps the last request so the panel can animate out after it is cleared.
        var addCourseRequest by remember { mutableStateOf<AddCourseRequest?>(null) }
        // Latches the last non-null request. The panel stays composed with visible = false while
        // it animates out, and onDismissed clears it.
        if (pendingRequest != null) {
            addCourseRequest = pendingRequest
        }

        // key(request) gives a new panel whenever the request is not equal to the previous one, so
        // form state is not carried over between different cells or courses.
        addCourseRequest?.let { request ->
            key(request) {
                val existingEntry = request.existing
                AddCoursePanel(
                    visible = pendingRequest != null,
                    day = request.day,
                    slot = request.slot,
                    schedule = schedule,
                    draftCourses = session?.courses.orEmpty(),
                    onDismiss = {
                        targetCourseId = ""
                        selectedCell = emptyList()
                        pendingTargetCourseId = ""
                    },
                    onDismissed = { addCourseRequest = null },
                    onConfirm = { newEntry ->
                        val existingId = request.existing?.id
                        if (existingId != null) {
                            // Confirm replaces the course with the same id or adds a new one, then
                            // clears all three sources so pendingRequest becomes null and the
                            // panel animates out.
                            session?.update(existingId, newEntry)
                        } else {
                            session?.add(newEntry)
                        }
                        targetCourseId = ""
                        selectedCell = emptyList()
                        pendingTargetCourseId = ""
                    },
                    existing = existingEntry,
                    onDelete = existingEntry?.let { entry ->
                        {
                            // Delete clears only targetCourseId, the only source that carries an
                            // existing course.
                            session?.remove(entry.id)
                            targetCourseId = ""
                        }
                    },
                    alternateFrom = request.alternateFrom,
                )
            }
        }

        // Same latching as the add panel: the dialog stays composed with visible false while it
        // animates out, and onDismissed removes it.
        var alternateDialogRequested by remember { mutableStateOf(false) }
        val alternatePickerVisible = session != null && groupedCourses.size > 1
        if (alternatePickerVisible) {
            alternateDialogRequested = true
        }
        if (alternateDialogRequested) {
            // Picking a candidate hands it to the editor by setting targetCourseId, which
            // pendingRequest then turns into an edit request.
            AlternatePickerDialog(
                candidates = groupedCourses,
                onDismiss = { alternatePickerCell = "" },
                onPick = { selected ->
                    alternatePickerCell = ""
                    targetCourseId = selected.id
                },
                visible = alternatePickerVisible,
                onDismissed = { alternateDialogRequested = false },
            )
        }

        // Latched like the other overlays, so the sheet can animate out after showSwitcherSheet
        // turns false.
        var switcherSheetRequested by remember { mutableStateOf(false) }
        if (showSwitcherSheet) {
            switcherSheetRequested = true
        }
        if (switcherSheetRequested) {
            // The schedule list is collected only while the sheet is composed.
            val schedules = repository.schedules.collectAsState().value
            ScheduleSwitcherSheet(
                visible = showSwitcherSheet,
                onDismissed = { switcherSheetRequested = false },
                schedules = schedules,
                activeId = schedule.id,
                showCreateDialog = showCreateDialog,
                onShowCreateDialogChange = { showCreateDialog = it },
                onDismiss = {
                    showSwitcherSheet = false
                    showCreateDialog = false
                },
                onSwitch = requestSwitch,
                onDelete = deleteSchedule,
                onExport = exportSchedule,
                onImport = { importLauncher.launch(arrayOf("application/json", "text/plain", "application/octet-stream")) },
                onCreate = createSchedule,
            )
            // The discard dialog lives inside the sheet block, so it can only appear while the
            // sheet is composed. Confirming calls switchSchedule, which clears pendingSwitchTarget
            // and hides the sheet.
            var discardSwitchRequested by remember { mutableStateOf(false) }
            val discardVisible = pendingSwitchTarget.isNotEmpty()
            if (discardVisible) {
                discardSwitchRequested = true
            }
            if (discardSwitchRequested) {
                DiscardSwitchConfirmDialog(
                    visible = discardVisible,
                    onDismissed = { discardSwitchRequested = false },
                    onDismiss = { pendingSwitchTarget = "" },
                    onConfirm = { switchSchedule(pendingSwitchTarget) },
                )
            }
        }

        cardMenuAnchor?.let { anchor ->
            val copyMessage = stringResource(R.string.toast_course_copied)
            // Copy is offered only for single-slot courses; for a longer span onCopy is null.
            val entry = session?.courses?.firstOrNull { it.id == anchor.courseId }?.takeIf { it.span == 1 }
            CourseContextMenu(
                anchor = anchor.rect,
                onDismiss = { cardMenuAnchor = null },
                onCopy = entry?.let {
                    {
                        copiedEntry = it
                        AppToasts.show(context, copyMessage)
                        cardMenuAnchor = null
                    }
                },
                onAlternate = {
                    pendingTargetCourseId = anchor.courseId
                    cardMenuAnchor = null
                },
            )
        }

        slotMenuAnchor?.let { anchor ->
            SlotContextMenu(
                anchor = anchor.rect,
                onDismiss = { slotMenuAnchor = null },
                onPaste = {
                    slotMenuAnchor = null
                    val copied = copiedEntry
                    if (session != null && copied != null) {
                        // The pasted clone gets a new id, the long-pressed cell and span 1, and is
                        // validated against the drafts first; on a conflict a toast shows and
                        // nothing is added.
                        val cloned = copied.copy(id = newUuid(), dayOfWeek = anchor.day, startSlot = anchor.slotId, span = 1)
                        val conflict = ScheduleValidator.validateCourses(schedule.copy(courses = session.courses + cloned)).firstOrNull()
                        if (conflict != null) {
                            AppToasts.show(context, conflict.toEditMessage(context))
                        } else {
                            session.add(cloned)
                        }
                    }
                },
            )
        }
    }
}

/**
 * Empty state: a title, a description and a button that calls onOpenSettings.
 */
@Composable
private fun EmptyScheduleContent(onOpenSettings: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.empty_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.empty_desc),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
        Button(onClick = onOpenSettings, shape = buttonShape, content = ComposableSingletonsScheduleScreen.createScheduleLabel)
    }
}

/**
 * Calls the screen without a repository, so the preview renders only the progress indicator.
 */
@Preview
@Composable
private fun ScheduleScreenPreview() {
    ClassppTheme {
        ScheduleScreen()
    }
}

/**
 * Turns a ScheduleError into localized text for toasts. Field errors other than a blank name, and
 * any error not listed, get the generic message. Example: CoursesOutOfRange with 5 affected
 * courses passes 5 and the first three names joined with ", ".
 */
internal fun ScheduleError.toEditMessage(context: Context): String = when (this) {
    is ScheduleError.CourseFieldInvalid -> when (reason) {
        FieldReason.BlankName -> context.getString(R.string.error_course_name_blank)
        else -> context.getString(R.string.error_unexpected)
    }
    is ScheduleError.WeeksBeyondTerm -> context.getString(R.string.error_weeks_beyond_term)
    is ScheduleError.TermEndInvalid -> context.getString(R.string.error_term_end_short)
    is ScheduleError.CoursesOutOfRange -> context.getString(R.string.error_courses_out_of_range, affected.size, affected.take(3).joinToString { it.name })
    is ScheduleError.GridConflict -> context.getString(R.string.error_grid_conflict, a.name)
    is ScheduleError.PersistFailed -> context.getString(R.string.error_persist_failed)
    is ScheduleError.NotFound -> context.getString(R.string.error_not_found)
    is ScheduleError.ImportFormatInvalid -> context.getString(R.string.error_import_format)
    is ScheduleError.ImportVersionUnsupported -> context.getString(R.string.error_import_version)
    is ScheduleError.ImportKindMismatch -> context.getString(R.string.error_import_kind)
    else -> context.getString(R.string.error_unexpected)
}
