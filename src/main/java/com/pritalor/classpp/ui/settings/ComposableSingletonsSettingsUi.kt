package com.pritalor.classpp.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pritalor.classpp.R

// Shared, non-capturing composable lambdas used by the settings UI parts.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSettingsUi {
    /**
     * The unchecked cast relies on the instance taking a Composer and an Int of change flags, so
     * the declared type must keep exactly that shape.
     */
    internal val lambda815374791App: (Composer, Int) -> Unit =
        composableLambdaInstance(815374791, false, @Composable {
            // The contentDescription keeps the close icon announced by screen readers. The
            // onBackground tint follows the theme rather than a fixed color.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left),
                contentDescription = stringResource(R.string.cd_settings_close),
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }) as (Composer, Int) -> Unit

    internal val lambda819606064App: (Composer, Int) -> Unit =
        composableLambdaInstance(-819606064, false, @Composable {
            Text(stringResource(R.string.term_weeks))
        }) as (Composer, Int) -> Unit

    internal val lambda617314248App: (Composer, Int) -> Unit =
        composableLambdaInstance(-617314248, false, @Composable {
            Text(stringResource(R.string.term_weeks_range))
        }) as (Composer, Int) -> Unit

    /**
     * This confirm and cancel pair is separate from the screen's own and has its own keys.
     */
    internal val lambda1998258313App: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_confirm))
        }

    internal val lambda850128117App: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_cancel))
        }

    internal val lambda1601927520App: (Composer, Int) -> Unit =
        composableLambdaInstance(-1601927520, false, @Composable {
            // The empty callback means the bar's action does nothing in this instance.
            SettingsTopBar(
                stringResource(R.string.settings_title),
                { },
            )
        }) as (Composer, Int) -> Unit
}
