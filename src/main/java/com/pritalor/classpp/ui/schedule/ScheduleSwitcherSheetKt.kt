package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pritalor.classpp.R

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

internal val discardConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.switcher_discard_confirm),
        fontWeight = FontWeight.SemiBold
    )
}

internal val confirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.settings_confirm))
}

internal val discardCancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.switcher_discard_cancel))
}

internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.settings_cancel))
}

/**
 * Error colour and semi-bold weight mark the destructive action, matching the tint of deleteIcon.
 */
internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = @Composable {
    val deleteText = stringResource(R.string.edit_delete)
    val semiBold = FontWeight.SemiBold
    Text(
        text = deleteText,
        color = MaterialTheme.colorScheme.error,
        fontWeight = semiBold
    )
}
