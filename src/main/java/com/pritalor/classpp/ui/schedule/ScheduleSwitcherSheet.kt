/*
 * Builds the schedule switcher sheet and the dialogs that go with it. Each row switches schedules
 * when tapped, shows a check mark only for activeId, and has a delete button. That button goes
 * through a confirmation held in local pendingDelete state before onDelete is called. The caller
 * owns whether the create dialog is open: it passes showCreateDialog in, the sheet asks for
 * changes through onShowCreateDialogChange, and the sheet's positive action opens the dialog.
 * DiscardSwitchConfirmDialog stands apart from the sheet: it asks before a switch and reports
 * onDismissed after it is hidden. Button labels are top-level lambdas shared by these dialogs.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pritalor.classpp.R
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.ui.components.OverlaySheet
import com.pritalor.classpp.ui.components.SheetTopAction
import com.pritalor.classpp.ui.settings.CreateScheduleContent

/**
 * Top-level vals create each slot lambda once, so every recomposition receives the same instance.
 */
internal val deleteIcon: @Composable () -> Unit = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_delete),
        contentDescription = stringResource(R.string.edit_delete),
        tint = MaterialTheme.colorScheme.error
    )
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons. This renders the same text
 * as cancelLabel.
 */
internal val deleteCancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.settings_cancel))
}

/**
 * Confirm label of DiscardSwitchConfirmDialog. The semi-bold weight marks the action that goes
 * ahead and drops the unsaved edits.
 */
internal val discardConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.switcher_discard_confirm),
        fontWeight = FontWeight.SemiBold
    )
}

internal val confirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.settings_confirm))
}

/**
 * Dismiss label of DiscardSwitchConfirmDialog, in plain weight so it reads as the secondary
 * choice.
 */
internal val discardCancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.switcher_discard_cancel))
}

/**
 * Content of the button that closes the create dialog in ScheduleSwitcherSheet.
 */
internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.settings_cancel))
}

/**
 * Error colour and semi-bold weight mark the destructive action, matching the tint of deleteIcon.
 */
internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.edit_delete),
        color = MaterialTheme.colorScheme.error,
        fontWeight = FontWeight.SemiBold
    )
}

/** 课表切换面板：列出课表（当前的打勾），点选切换、删除（需确认）、导出、导入与新建。 */
@Composable
fun ScheduleSwitcherSheet(
    visible: Boolean,
    onDismissed: () -> Unit,
    schedules: List<Schedule>,
    activeId: String,
    showCreateDialog: Boolean,
    onShowCreateDialogChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSwitch: (String) -> Unit,
    onDelete: (String) -> Unit,
    onExport: () -> Unit,
    onImport: () -> Unit,
    onCreate: (String, IsoDate, IsoDate) -> Unit,
) {
    // Holds the schedule waiting for delete confirmation. It is null when no confirmation is open.
    // It is local to this composable, so the caller never sees a delete that has not been
    // confirmed.
    var pendingDelete by remember { mutableStateOf<Schedule?>(null) }
    // The positive action only asks the caller to open the create dialog. The top action and a
    // sheet dismiss both call onDismiss. visible and onDismissed are passed through unchanged.
    OverlaySheet(
        title = stringResource(R.string.switcher_title),
        positiveText = stringResource(R.string.switcher_new_action),
        onPositive = { onShowCreateDialogChange(true) },
        topAction = SheetTopAction(
            stringResource(R.string.settings_cancel), R.drawable.ic_dismiss_circle,
            MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface, onClick = onDismiss,
        ),
        onDismiss = onDismiss,
        visible = visible,
        onDismissed = onDismissed,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Rows follow the order of schedules. The whole row calls onSwitch with its id, even
            // when that schedule is already active. An empty list leaves only the export and
            // import buttons.
            schedules.forEach { schedule ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable { onSwitch(schedule.id) }
                        .padding(start = 14.dp, end = 4.dp, top = 6.dp, bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Inactive rows draw the check at alpha 0 instead of leaving it out. The 20dp
                    // space stays, so schedule names line up in every row.
                    Icon(
                        painterResource(R.drawable.ic_checkmark_circle), contentDescription = null,
                        modifier = Modifier.size(20.dp).alpha(if (schedule.id == activeId) 1f else 0f),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(10.dp))
                    // The weight takes the width that is left, which keeps the delete button at
                    // the row's end however long the name is.
                    Column(Modifier.weight(1f)) {
                        Text(schedule.name, fontWeight = FontWeight.SemiBold)
                        // The term range is shown as two dates, each formatted by slashDate.
                        Text(
                            stringResource(R.string.switcher_date_range, slashDate(schedule.termStart), slashDate(schedule.termEnd)),
                            fontSize = 13.sp,
                        )
                    }
                    // Tapping delete only stores this row's schedule in pendingDelete, and nothing
                    // is removed yet. The button handles its own tap, so the row's onSwitch does
                    // not run.
                    TextButton(onClick = { pendingDelete = schedule }) {
                        deleteIcon()
                        Text(stringResource(R.string.edit_delete), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
            // This row sits after the loop, so export and import always follow the last schedule.
            // Equal weights split the width between the two buttons.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onExport, modifier = Modifier.weight(1f)) {
                    Icon(painterResource(R.drawable.ic_arrow_export_up), contentDescription = null, modifier = Modifier.size(18.dp))
                    Text(stringResource(R.string.switcher_export))
                }
                OutlinedButton(onClick = onImport, modifier = Modifier.weight(1f)) {
                    Icon(painterResource(R.drawable.ic_arrow_download), contentDescription = null, modifier = Modifier.size(18.dp))
                    Text(stringResource(R.string.switcher_import))
                }
            }
        }
    }
    // The dialog is composed outside the sheet's content and shows while pendingDelete is set. It
    // names the schedule captured when delete was tapped. Confirm clears the state first and then
    // calls onDelete with that id. Cancel and an outside tap only clear the state.
    pendingDelete?.let { schedule ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text(stringResource(R.string.switcher_delete_title)) },
            text = { Text(stringResource(R.string.switcher_delete_message, schedule.name)) },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete = null
                    onDelete(schedule.id)
                }, content = deleteConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }, content = deleteCancelLabel) },
        )
    }
    // The dialog shows only while the caller's flag is true. An outside tap and Cancel both ask
    // for false. A confirm goes to onCreate and does not change the flag, so closing the dialog
    // after a create is up to the caller.
    if (showCreateDialog) {
        Dialog(onDismissRequest = { onShowCreateDialogChange(false) }) {
            Surface(shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.background) {
                // Padding is applied outside the scroll, so the form scrolls inside the padded
                // area when it is taller than the dialog.
                Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState())) {
                    Text(stringResource(R.string.switcher_new), style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.size(12.dp))
                    // The name and term dates reach onCreate just as CreateScheduleContent gives
                    // them.
                    CreateScheduleContent(onConfirm = onCreate)
                    TextButton(onClick = { onShowCreateDialogChange(false) }, modifier = Modifier.align(Alignment.End), content = cancelLabel)
                }
            }
        }
    }
}

/**
 * Passes year, month and day to the date_slash_format resource. It must be composable because
 * stringResource reads resources during composition.
 */
@Composable
private fun slashDate(date: IsoDate) = stringResource(R.string.date_slash_format, date.year, date.month, date.day)

/** 有未保存的修改时，切换课表前的确认。Once hidden it reports [onDismissed]. */
@Composable
fun DiscardSwitchConfirmDialog(visible: Boolean, onDismissed: () -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The effect runs on first composition and again each time visible changes. Whenever it runs
    // with visible false, onDismissed is called once, including when the dialog starts hidden.
    LaunchedEffect(visible) {
        if (!visible) onDismissed()
    }
    // The return comes after the effect, so the effect stays registered while the dialog is
    // hidden.
    if (!visible) return
    // The dialog never hides itself. Both buttons and an outside tap only call back, and the
    // caller must set visible to false, which then leads to onDismissed.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.switcher_discard_title)) },
        text = { Text(stringResource(R.string.switcher_discard_message)) },
        confirmButton = { TextButton(onClick = onConfirm, content = discardConfirmLabel) },
        dismissButton = { TextButton(onClick = onDismiss, content = discardCancelLabel) },
    )
}
