/*
 * Keeps the composables reused by the settings UI parts as vals of an internal object, so each
 * lambda is built once: a back arrow icon, the term-weeks texts and button labels, and a top bar
 * preview. None captures state, and their text and drawables come from resources read during
 * composition.
 */
package com.pritalor.classpp.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pritalor.classpp.R

// Shared, non-capturing composable lambdas used by the settings UI parts.
internal object ComposableSingletonsSettingsUi {
    /**
     * Size is fixed at 22.dp, while the tint is read from the current MaterialTheme, so it follows
     * theme changes. The cd_settings_close description gives accessibility services a label.
     */
    internal val backIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left),
                contentDescription = stringResource(R.string.cd_settings_close),
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }

    /**
     * Unlike the button labels, this and termWeeksRange have no RowScope receiver, so they fit
     * slots typed as plain composable content.
     */
    internal val termWeeksTitle: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.term_weeks))
        }

    internal val termWeeksRange: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.term_weeks_range))
        }

    /**
     * This confirm and cancel pair is separate from the screen's own.
     */
    internal val termWeeksConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_confirm))
        }

    internal val termWeeksCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_cancel))
        }

    /**
     * The second argument is an empty lambda, so that callback does nothing in the preview.
     */
    internal val topBarPreview: @Composable () -> Unit =
        @Composable {
            SettingsTopBar(
                stringResource(R.string.settings_title),
                { },
            )
        }
}
