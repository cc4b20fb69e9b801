/*
 * Provides the building blocks of the settings screen in Compose. A top bar sits on a frosted
 * background, and titled sections hold rounded surface cards whose rows push a trailing control to
 * the end. There is also a segmented choice backed by RowChoiceCard, a tappable time chip, and a
 * term card. The term card computes the week count from the start and end dates on every
 * composition. Its weeks dialog edits a local draft held within TermWeeks, and the caller sees the
 * new count only through onTotalChange on confirm; dismissing throws the draft away.
 */
package com.pritalor.classpp.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritalor.classpp.R
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.termWeeks
import com.pritalor.classpp.ui.components.RowChoiceCard
import com.pritalor.classpp.ui.theme.barBackground
import com.pritalor.classpp.ui.theme.classppColors
import dev.chrisbanes.haze.HazeState

/** Row spacing of a card whose rows hold more than one line. */
val MultiLineRowSpacing = 10.dp

/** A term runs one week at least and 30 at most. */
private val TermWeeks = 1..30

/** 设置页顶栏：返回与标题，浮在内容之上。 */
@Composable
fun SettingsTopBar(title: String, onBack: () -> Unit, modifier: Modifier = Modifier, hazeState: HazeState = remember { HazeState() }) {
    // The frosted background comes before statusBarsPadding, so the blur also covers the status
    // bar area. The 56dp height and the horizontal padding then apply only below that inset.
    Row(
        modifier.fillMaxWidth().barBackground(hazeState).statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = onBack) {
            ComposableSingletonsSettingsUi.backIcon()
            Text(stringResource(R.string.cd_settings_close), modifier = Modifier.padding(start = 4.dp))
        }
        // The weight makes the title take all the width the back button leaves.
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The title and each child of content become children of one Column, so the 8dp gap also separates
 * the cards or rows that content emits.
 */
@Composable
fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, modifier = Modifier.padding(start = 4.dp), color = MaterialTheme.classppColors.secondaryText,
            style = MaterialTheme.typography.titleSmall)
        content()
    }
}

/**
 * Clip runs before background so the surface color is rounded, and padding comes last so rows sit
 * inside the colored area. A rowSpacing of 0 suits rows that set their own height, such as the
 * 44dp TermRow; cards with multi-line rows pass MultiLineRowSpacing.
 */
@Composable
fun SettingsCard(
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
    rowSpacing: Dp = 0.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surface)
            .padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(rowSpacing),
        content = content,
    )
}

/**
 * The weighted title fills the free width, so content always ends up at the right edge whatever
 * its size.
 */
@Composable
fun SettingRow(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        content()
    }
}

@Composable
fun SegmentedChoice(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) =
    RowChoiceCard(optionLabels = options, selectedIndex = selectedIndex, onSelectedIndexChange = onSelect)

/**
 * Clickable follows clip, so the ripple keeps the rounded shape. The padding comes after it, so
 * the padded margin around the text is part of the tap target.
 */
@Composable
fun TimeChip(timeText: String, onClick: () -> Unit) {
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 3.dp),
    ) {
        Text(timeText, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
    }
}

/** 学期卡片：开学、结束日期（点开选择）与总周数（点开调整）。 */
@Composable
fun TermDatesCard(
    termStart: IsoDate,
    termEnd: IsoDate,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    onTotalChange: (Int) -> Unit,
) {
    // The count is derived here, not stored, so a new start or end date shows a new week count on
    // the next recomposition.
    val totalWeeks = termWeeks(termStart, termEnd)
    // Because this uses remember rather than rememberSaveable, an open weeks dialog closes if the
    // activity is recreated.
    var editingWeeks by remember { mutableStateOf(false) }
    SettingsSection(title = stringResource(R.string.section_term)) {
        SettingsCard {
            TermRow(stringResource(R.string.term_start), cnDate(termStart), onStartClick)
            TermRow(stringResource(R.string.term_end), cnDate(termEnd), onEndClick)
            TermRow(stringResource(R.string.term_weeks), stringResource(R.string.term_weeks_value, totalWeeks)) { editingWeeks = true }
        }
    }
    if (editingWeeks) {
        // The remember sits inside the if, so every opening starts a fresh draft from the current
        // total, clamped into range. For example, a term computed at 40 weeks opens at 30, and one
        // at 0 opens at 1.
        var weeks by remember { mutableIntStateOf(totalWeeks.coerceIn(TermWeeks)) }
        // Tapping outside or pressing Cancel only closes the dialog; onTotalChange runs only from
        // the confirm button.
        AlertDialog(
            onDismissRequest = { editingWeeks = false },
            title = ComposableSingletonsSettingsUi.termWeeksTitle,
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    ComposableSingletonsSettingsUi.termWeeksRange()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The enabled checks stop the draft at the range ends: at 1 the decrease
                        // button is disabled, and at 30 the increase button is.
                        TextButton(onClick = { weeks-- }, enabled = weeks > TermWeeks.first) { Text(stringResource(R.string.slot_decrease)) }
                        Text(stringResource(R.string.term_weeks_value, weeks), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                        TextButton(onClick = { weeks++ }, enabled = weeks < TermWeeks.last) { Text(stringResource(R.string.slot_increase)) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    editingWeeks = false
                    onTotalChange(weeks)
                }) { ComposableSingletonsSettingsUi.termWeeksConfirmLabel(this) }
            },
            dismissButton = { TextButton(onClick = { editingWeeks = false }) { ComposableSingletonsSettingsUi.termWeeksCancelLabel(this) } },
        )
    }
}

/**
 * The year, month and day are passed as format arguments to the date_cn_format string resource.
 */
@Composable
private fun cnDate(date: IsoDate) = stringResource(R.string.date_cn_format, date.year, date.month, date.day)

/**
 * The click modifier wraps the fixed 44dp height, so the full-width row, not just its text, opens
 * the picker or the dialog.
 */
@Composable
private fun TermRow(title: String, value: String, onClick: () -> Unit) {
    SettingRow(title = title, modifier = Modifier.clickable(onClick = onClick).height(44.dp)) {
        Text(value, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
    }
}
