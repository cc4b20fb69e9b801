/*
 * Building blocks for the app's sheet forms: a pill-shaped corner action, a single-line text
 * field, a section label and three picker cards (popup list, equal-width segments, colour
 * swatches). The pickers hold no value of their own. Each highlights the selection the caller
 * passes in and reports taps through a callback, so the caller must store the new value before the
 * highlight moves. Only PopupSelectCard keeps local state, the open flag of its menu.
 */
package com.pritalor.classpp.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.pritalor.classpp.ui.theme.classppColors

/** Space between the sections of a sheet. */
val sheetSectionSpacingBetween = 20.dp

private val CardShape = RoundedCornerShape(16.dp)

/** 面板顶栏角落的操作（取消或删除）。 */
data class SheetTopAction(
    val text: String,
    @DrawableRes val iconRes: Int,
    val containerColor: Color,
    val contentColor: Color,
    val onClick: () -> Unit,
)

/**
 * Draws a SheetTopAction as a circle-shaped Surface, so the whole pill is one touch target. The
 * icon has no content description because the text beside it names the action.
 */
@Composable
internal fun SheetTopActionButton(action: SheetTopAction) {
    Surface(onClick = action.onClick, shape = CircleShape, color = action.containerColor, contentColor = action.contentColor) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(action.iconRes), contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text(action.text)
        }
    }
}

/**
 * A controlled single-line field: it shows value, reports edits, and changes only when the caller
 * stores them. Whatever action key imeAction puts on the keyboard, KeyboardActions(onAny) sends
 * that key's press to onImeAction.
 */
@Composable
fun SheetTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    isError: Boolean = false,
    focusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and fillMaxWidth is always added. The focus requester is
    // chained only when one is given.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        isError = isError,
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() }),
    )
}

@Composable
fun SheetSectionLabel(text: String) {
    Text(
        text,
        modifier = Modifier.padding(start = 12.dp),
        color = MaterialTheme.classppColors.secondaryText,
        style = MaterialTheme.typography.titleSmall,
    )
}

/** 一行卡片：左侧标签、右侧当前值，点开为选项列表。 */
@Composable
fun PopupSelectCard(
    label: String,
    displayText: String,
    options: List<Pair<Int, String>>,
    selectedValue: Int,
    onSelectedValueChange: (Int) -> Unit,
) {
    // Only the menu's open flag lives here. displayText is shown as given, not looked up in
    // options, so the caller keeps the two in step.
    var expanded by remember { mutableStateOf(false) }
    // The Box wraps both the card and the menu so that DropdownMenu anchors to the card.
    Box {
        // clip comes before background and clickable, so the fill and the ripple follow the
        // rounded corners. Padding comes last, so the whole card is tappable.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(MaterialTheme.colorScheme.surface)
                .clickable { expanded = true }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, modifier = Modifier.weight(1f))
            Text(displayText, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Options are (value, text) pairs, and the one equal to selectedValue is semi-bold. A
            // click closes the menu and then reports the value, even when it is already selected.
            options.forEach { (value, text) ->
                DropdownMenuItem(
                    text = {
                        Text(text, fontWeight = if (value == selectedValue) FontWeight.SemiBold else FontWeight.Normal)
                    },
                    onClick = {
                        expanded = false
                        onSelectedValueChange(value)
                    },
                )
            }
        }
    }
}

/** 一行等宽选项，[selectedIndex] 为 null 时都不高亮。 */
@Composable
fun RowChoiceCard(optionLabels: List<String>, selectedIndex: Int?, onSelectedIndexChange: (Int) -> Unit) {
    // weight(1f) gives every segment an equal share of the width that is left after the 4dp inner
    // padding and the 4dp gaps.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CardShape)
            .background(MaterialTheme.colorScheme.surface)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A null selectedIndex never equals an index, and an index outside the labels matches none
        // either, so in both cases no segment is filled.
        optionLabels.forEachIndexed { i, text ->
            val selected = i == selectedIndex
            Box(
                Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)
                    .clickable { onSelectedIndexChange(i) },
                contentAlignment = Alignment.Center,
            ) {
                Text(text, color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}

/** 色块一行，选中的加描边。 */
@Composable
fun ColorSwatchCard(colors: List<Color>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CardShape)
            .background(MaterialTheme.colorScheme.surface)
            .padding(PaddingValues(horizontal = 12.dp, vertical = 12.dp)),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The 3dp ring is drawn on the full 32dp box. The 4dp padding then insets the clipped
        // colour circle to 24dp, which leaves a 1dp gap inside the ring. clickable follows padding
        // and clip, so only the 24dp circle takes taps.
        colors.forEachIndexed { i, color ->
            Box(
                Modifier
                    .size(32.dp)
                    .then(if (i == selectedIndex) Modifier.border(3.dp, MaterialTheme.colorScheme.onSurface, CircleShape) else Modifier)
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(color)
                    .clickable { onSelect(i) },
            )
        }
    }
}
