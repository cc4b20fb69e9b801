/*
 * Draws the weekly timetable as a horizontal pager of week pages. Each page has a date band over a
 * slot-number column and one column per day, with course cards placed by slot. The pager is the
 * only item of a LazyColumn, so vertical scrolling passes through the nested-scroll chain that
 * CollapseState observes. In edit mode empty slots get add cards, and taps and long presses are
 * reported. Long presses carry the cell's root-coordinate bounds, which BoundsHolder records at
 * layout, so menus can open at the cell.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritalor.classpp.R
import com.pritalor.classpp.data.model.TimeText
import com.pritalor.classpp.ui.theme.classppColors

/** Height of the header's title row, the part that collapses on scroll. */
val topBarHeight = 56.dp

/** Height of the weekday and date band at the top of each week page. */
val dateBandHeight = 44.dp

/**
 * A course spanning n slots is n times this tall, and the slot with id k starts k − 1 rows down.
 */
val gridRowHeight = 64.dp

/** Width of the slot-number column at the left of the grid and the bars. */
internal val timeColumnWidth = 40.dp

/** 顶栏随网格滚动收起的进度。 */
class CollapseState(private val collapsePx: Float) {
    /**
     * Pixels the header is pushed up, kept within 0..collapsePx. It is state-backed, so readers of
     * collapseFraction recompose as it moves.
     */
    private var offsetPx by mutableFloatStateOf(0f)

    /** 0 is fully shown, 1 fully collapsed. */
    val collapseFraction: Float get() = if (collapsePx > 0f) offsetPx / collapsePx else 0f

    /** While a header menu is open the header stays where it is. */
    var menuOpen by mutableStateOf(false)

    /**
     * Runs after the child has scrolled. consumed.y is negative when content moves up, so
     * subtracting it grows the offset: at collapsePx 112, consuming −50 moves the offset from 0 to
     * 50, which gives a fraction of about 0.45. Returning Offset.Zero consumes nothing, so
     * leftover scroll still reaches other parents. While menuOpen is set the offset is frozen, but
     * the list still scrolls.
     */
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (!menuOpen) offsetPx = (offsetPx - consumed.y).coerceIn(0f, collapsePx)
            return Offset.Zero
        }
    }
}

/**
 * Keyed on collapsePx, so a new pixel height creates a fresh state and the header returns to fully
 * shown.
 */
@Composable
fun rememberCollapseState(collapsePx: Float): CollapseState = remember(collapsePx) { CollapseState(collapsePx) }

/** Where a cell was last laid out, for the menus that open on a long press. */
private class BoundsHolder {
    /**
     * A plain field, not Compose state, so writing it on every layout pass causes no
     * recomposition. It is read only when a long press fires.
     */
    var bounds = Rect.Zero
}

/**
 * 课程网格：左右翻周，每页为日期行 + 节次 × 天数的格子。In edit mode ([immersive]) empty cells show
 * add cards, and taps and long presses on cards and cells are reported; otherwise the grid only shows.
 * [topBarHidden] tells that the header may collapse away over the grid; the grid draws the same way.
 */
@Composable
fun CourseGrid(
    state: PagerState,
    timeSlots: List<TimeSlot>,
    pageContent: (Int) -> WeekPageContent,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
    immersive: Boolean = false,
    @Suppress("UNUSED_PARAMETER") topBarHidden: Boolean = false,
    daysPerWeek: Int = 5,
    onCreateCourse: (Int, TimeSlot) -> Unit = { _, _ -> },
    onEditCourse: (String) -> Unit = {},
    onLongPressCard: (String, Rect) -> Unit = { _, _ -> },
    onLongPressSlot: (Int, TimeSlot, Rect) -> Unit = { _, _, _ -> },
) {
    LazyColumn(modifier, state = listState, contentPadding = contentPadding) {
        item {
            // A pager inside a vertical list needs a bounded height, so it is fixed to the band
            // plus every slot row: 12 slots give 44 + 12 × 64 = 812dp. Pages are 0-based while
            // pageContent receives page + 1, so page 0 asks for week 1.
            HorizontalPager(state, Modifier.fillMaxWidth().height(dateBandHeight + gridRowHeight * timeSlots.size)) { page ->
                val content = pageContent(page + 1)
                Column {
                    DateBand(content, daysPerWeek)
                    Row {
                        Column(Modifier.width(timeColumnWidth)) { timeSlots.forEach { SlotLabel(it) } }
                        // Each column gets only the courses whose dayOfWeek matches it, so courses
                        // on days 6 and 7 are left out of a five-day grid.
                        for (day in 1..daysPerWeek) {
                            DayColumn(day, content.courses.filter { it.dayOfWeek == day }, timeSlots, immersive,
                                onCreateCourse, onEditCourse, onLongPressCard, onLongPressSlot)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DateBand(content: WeekPageContent, daysPerWeek: Int) {
    // Column i shows weekday entry i, so the array needs at least daysPerWeek entries.
    val weekdays = stringArrayResource(R.array.weekdays)
    val today = content.today.toLocalDate()
    Row(Modifier.fillMaxWidth().height(dateBandHeight).padding(start = timeColumnWidth)) {
        for (i in 0 until daysPerWeek) {
            // getOrNull lets weekDates be shorter than the column count; such columns show only
            // the weekday name.
            val date = content.weekDates.getOrNull(i)?.toLocalDate()
            val color = if (date == today) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            Column(Modifier.weight(1f).fillMaxHeight(), Arrangement.Center, Alignment.CenterHorizontally) {
                Text(weekdays[i], color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                if (date != null) {
                    Text(stringResource(R.string.month_day_format, date.monthValue, date.dayOfMonth), color = color, fontSize = 11.sp)
                }
            }
        }
    }
}

@Composable
private fun SlotLabel(slot: TimeSlot) {
    Column(Modifier.fillMaxWidth().height(gridRowHeight), Arrangement.Center, Alignment.CenterHorizontally) {
        Text(slot.id.toString(), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Text(TimeText.formatDisplay(slot.startTime), fontSize = 9.sp, color = MaterialTheme.classppColors.secondaryText)
        Text(TimeText.formatDisplay(slot.endTime), fontSize = 9.sp, color = MaterialTheme.classppColors.secondaryText)
    }
}

@Composable
private fun RowScope.DayColumn(
    day: Int,
    courses: List<Course>,
    timeSlots: List<TimeSlot>,
    editing: Boolean,
    onCreateCourse: (Int, TimeSlot) -> Unit,
    onEditCourse: (String) -> Unit,
    onLongPressCard: (String, Rect) -> Unit,
    onLongPressSlot: (Int, TimeSlot, Rect) -> Unit,
) {
    // Cards are placed by y offset inside a box as tall as all the rows, not stacked, so one card
    // can cover several rows.
    Box(Modifier.weight(1f).height(gridRowHeight * timeSlots.size)) {
        // In edit mode a slot gets an add card only when no course of this day covers it. A course
        // at slotId 3 with span 2 covers slots 3 and 4.
        timeSlots.forEach { slot ->
            if (editing && courses.none { slot.id in it.slotId until it.slotId + it.span }) {
                // The bounds are refreshed on every layout and passed to onLongPressSlot when the
                // press happens, so the menu anchors at the cell's current position.
                val holder = remember { BoundsHolder() }
                AddCourseCard(
                    slot = slot,
                    onClick = { onCreateCourse(day, slot) },
                    modifier = Modifier
                        .offset(y = gridRowHeight * (slot.id - 1))
                        .height(gridRowHeight)
                        .fillMaxWidth()
                        .onGloballyPositioned { holder.bounds = it.boundsInRoot() },
                    onLongClick = { onLongPressSlot(day, slot, holder.bounds) },
                )
            }
        }
        // Courses are drawn after the add cards, so they sit above them. A course whose slotId
        // matches no slot is skipped.
        courses.forEach { course ->
            val slot = timeSlots.firstOrNull { it.id == course.slotId } ?: return@forEach
            val holder = remember(course.id) { BoundsHolder() }
            // Height is clamped to the rows below the course: with 12 slots, a course at slot 11
            // with span 4 gets min(4, 12 − 11 + 1) = 2 rows. Outside edit mode no click modifier
            // is added, so the cards ignore touches.
            CourseCard(
                course = course,
                slot = slot,
                modifier = Modifier
                    .offset(y = gridRowHeight * (course.slotId - 1))
                    .height(gridRowHeight * course.span.coerceAtMost(timeSlots.size - course.slotId + 1))
                    .fillMaxWidth()
                    .onGloballyPositioned { holder.bounds = it.boundsInRoot() }
                    .then(
                        if (editing) {
                            Modifier.cellClicks(
                                onClick = { onEditCourse(course.id) },
                                onLongClick = { onLongPressCard(course.id, holder.bounds) },
                            )
                        } else {
                            Modifier
                        },
                    ),
            )
        }
    }
}

/**
 * Keeps the opt-in in one place. A null onLongClick leaves the cell with taps only.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.cellClicks(onClick: () -> Unit, onLongClick: (() -> Unit)?) =
    combinedClickable(onClick = onClick, onLongClick = onLongClick)

/** One cell of a preview row, an equal share of the row's width. */
@Composable
fun RowScope.GridCell(content: @Composable () -> Unit) {
    // Each cell takes an equal share of the Row's width and the full row height.
    Box(Modifier.weight(1f).fillMaxHeight()) { content() }
}

/** 课程卡片：课程色底、课名与地点；不上课的周为灰色；有交替课时右侧显示其颜色条。 */
@Composable
fun CourseCard(course: Course, slot: TimeSlot, modifier: Modifier = Modifier) {
    // Inactive courses use secondary text on a fixed grey fill instead of white text on the course
    // colour.
    val textColor = if (course.active) Color.White else MaterialTheme.classppColors.secondaryText
    Box(
        modifier
            .padding(2.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (course.active) getBarColor(course.color) else Color(0xFFE4E6EA)),
    ) {
        Column(Modifier.padding(horizontal = 4.dp, vertical = 4.dp)) {
            Text(course.name, color = textColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 14.sp,
                maxLines = 3, overflow = TextOverflow.Ellipsis)
            if (course.location.isNotBlank()) {
                Text("@" + course.location, color = textColor, fontSize = 10.sp, lineHeight = 12.sp, maxLines = 2)
            }
            // The start time is shown only on multi-row cards, which have room below the name and
            // location.
            if (course.span > 1) Text(TimeText.formatDisplay(slot.startTime), color = textColor, fontSize = 9.sp)
        }
        // When alternateBar is set, a 4dp strip in that colour runs the full height along the
        // card's end edge.
        course.alternateBar?.let {
            Box(Modifier.align(Alignment.CenterEnd).width(4.dp).fillMaxHeight().background(getBarColor(it)))
        }
    }
}

/** 编辑模式下空格子的添加卡片。 */
@Composable
fun AddCourseCard(@Suppress("UNUSED_PARAMETER") slot: TimeSlot, onClick: () -> Unit, modifier: Modifier = Modifier, onLongClick: (() -> Unit)? = null) {
    // The whole padded, clipped area takes taps. A long press is wired only when onLongClick is
    // given.
    Column(
        modifier
            .padding(2.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f))
            .cellClicks(onClick, onLongClick),
        Arrangement.Center,
        Alignment.CenterHorizontally,
    ) {
        Icon(painterResource(R.drawable.ic_add), contentDescription = null, modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary)
        Text(stringResource(R.string.cd_add_course), color = MaterialTheme.colorScheme.primary, fontSize = 10.sp,
            maxLines = 1, lineHeight = 12.sp)
    }
}
