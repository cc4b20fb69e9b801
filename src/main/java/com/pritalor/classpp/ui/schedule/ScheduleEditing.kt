/*
 * Edit-mode support for the timetable. It holds a draft of course entries as Compose state, saved
 * across recreation as JSON, and the request and anchor types passed between the grid and the
 * sheets. It also provides the long-press menus and a dialog for picking one of several courses in
 * a slot. Every draft change replaces the whole list. Menus anchor to root-coordinate rectangles.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritalor.classpp.R
import com.pritalor.classpp.data.ScheduleJson
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.ui.theme.classppColors
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.ListSerializer

/** 编辑模式的草稿：保存前的课程改动都只在这里。 */
class ScheduleEditSession(initial: List<CourseEntry>, val active: Boolean = true) {
    /**
     * Replaced as a whole by add, update and remove rather than mutated, so readers in composition
     * see every change.
     */
    var courses by mutableStateOf(initial)
        private set

    /**
     * There is no id check, so adding an existing id leaves two entries with that id.
     */
    fun add(entry: CourseEntry) {
        courses = courses + entry
    }

    /**
     * Replaces every entry with a matching id and keeps the order. An unknown id changes nothing.
     */
    fun update(id: String, entry: CourseEntry) {
        courses = courses.map { if (it.id == id) entry else it }
    }

    fun remove(id: String) {
        courses = courses.filter { it.id != id }
    }

    /**
     * An active draft with no courses saves as the JSON array [], so it restores as an active
     * empty draft. Only an inactive draft takes the no-draft path, and any restored draft uses the
     * default active = true.
     */
    companion object {
        /** Outside edit mode: no draft. */
        val Inactive = ScheduleEditSession(emptyList(), active = false)

        private val listSerializer = ListSerializer(CourseEntry.serializer())

        /** A draft is kept as its courses' JSON; an empty string is no draft. */
        val saver: Saver<ScheduleEditSession, String> = Saver(
            save = { if (it.active) ScheduleJson.storage.encodeToString(listSerializer, it.courses) else "" },
            restore = { if (it.isEmpty()) Inactive else ScheduleEditSession(ScheduleJson.storage.decodeFromString(listSerializer, it)) },
        )
    }
}

/** 打开课程面板的请求：新增、编辑（[existing]）或为 [alternateFrom] 新增交替课。 */
data class AddCourseRequest(
    val day: Int,
    val slot: TimeSlot,
    val existing: CourseEntry? = null,
    val alternateFrom: CourseEntry? = null,
)

/**
 * Pairs what was long-pressed with its bounds in root coordinates, as recorded by the grid.
 */
data class CardMenuAnchor(val courseId: String, val rect: Rect)

data class SlotMenuAnchor(val day: Int, val slotId: Int, val rect: Rect)

/** A menu under [anchor], a rectangle in root coordinates. */
@Composable
private fun AnchoredMenu(anchor: Rect, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    /**
     * The offset lambda moves an empty box to the anchor's bottom-left corner, rounded to whole
     * pixels. The menu is always expanded: callers show it by composing AnchoredMenu and hide it
     * by leaving it out.
     */
    Box(Modifier.offset { IntOffset(anchor.left.roundToInt(), anchor.bottom.roundToInt()) }) {
        DropdownMenu(expanded = true, onDismissRequest = onDismiss, content = content)
    }
}

/** 长按课程的菜单：复制（仅单节课）与新增交替课。 */
@Composable
fun CourseContextMenu(anchor: Rect, onDismiss: () -> Unit, onCopy: (() -> Unit)?, onAlternate: () -> Unit) {
    AnchoredMenu(anchor, onDismiss) {
        if (onCopy != null) {
            DropdownMenuItem(text = { Text(stringResource(R.string.edit_copy_course)) }, onClick = onCopy)
        }
        DropdownMenuItem(text = { Text(stringResource(R.string.edit_new_alternate)) }, onClick = onAlternate)
    }
}

/** 长按空格的菜单：粘贴复制的课程。 */
@Composable
fun SlotContextMenu(anchor: Rect, onDismiss: () -> Unit, onPaste: () -> Unit) {
    AnchoredMenu(anchor, onDismiss) {
        DropdownMenuItem(text = { Text(stringResource(R.string.edit_paste_course)) }, onClick = onPaste)
    }
}

/** 同一格有多门课时，选择要编辑的那门。Once hidden it reports [onDismissed]. */
@Composable
fun AlternatePickerDialog(
    candidates: List<CourseEntry>,
    onDismiss: () -> Unit,
    onPick: (CourseEntry) -> Unit,
    visible: Boolean,
    onDismissed: () -> Unit,
) {
    // Keyed on visible. When visible is false, at first composition or after a change, onDismissed
    // runs once. This is separate from onDismiss, which only asks for the dialog to hide.
    LaunchedEffect(visible) {
        if (!visible) onDismissed()
    }
    if (!visible) return
    val separator = stringResource(R.string.edit_alternate_meta_separator)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.edit_alternate_pick_title)) },
        text = {
            Column {
                candidates.forEach { course ->
                    Row(
                        Modifier.fillMaxWidth().clip(MaterialTheme.shapes.small).clickable { onPick(course) }.padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The entry's colour maps to the UI CourseColor by enum name. valueOf
                        // throws IllegalArgumentException when no constant has that name.
                        Box(Modifier.size(12.dp).clip(CircleShape).background(getBarColor(CourseColor.valueOf(course.color.name))))
                        Spacer(Modifier.width(10.dp))
                        Column {
                            Text(course.name, fontWeight = FontWeight.SemiBold)
                            // Blank parts are dropped before joining. With only a location, just
                            // the location shows, and with neither, no second line is drawn.
                            val meta = listOf(course.teacher, course.location).filter { it.isNotBlank() }.joinToString(separator)
                            if (meta.isNotEmpty()) Text(meta, fontSize = 13.sp, color = MaterialTheme.classppColors.secondaryText)
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = cancelLabel) },
    )
}
