package com.pritalor.classpp.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pritalor.classpp.R
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule

// Shared, non-capturing composable lambdas used by the settings screen.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSettingsScreen {
    /**
     * The int passed to composableLambdaInstance keys this lambda's group and is distinct within
     * this object. Tracked is false because nothing is captured, so the instance never needs
     * updating. The cast matches the runtime lambda, which takes the receiver, then the Composer
     * and an Int of change flags.
     */
    internal val lambda1235843609App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1235843609, false, @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.create_schedule),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }) as (RowScope, Composer, Int) -> Unit

    /**
     * Confirm and cancel labels repeat below under their own keys, one instance per use. The
     * RowScope receiver is ignored.
     */
    internal val lambda413533922App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(413533922, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_confirm))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda1660699232App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1660699232, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_cancel))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda1216602317App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1216602317, false, @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.slot_decrease),
                fontWeight = FontWeight.SemiBold,
            )
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda787364636App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(787364636, false, @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.slot_increase),
                fontWeight = FontWeight.SemiBold,
            )
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda1604867762App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1604867762, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_confirm))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda1573230640App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1573230640, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_cancel))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda328790310App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-328790310, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_confirm))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda562284312App: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(562284312, false, @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_cancel))
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda164122045App: (Composer, Int) -> Unit =
        composableLambdaInstance(-164122045, false, @Composable {
            // The empty three-argument callback means this instance ignores anything the content
            // reports back.
            CreateScheduleContent({ _, _, _ -> })
        }) as (Composer, Int) -> Unit

    internal val lambda736374093App: (Composer, Int) -> Unit =
        composableLambdaInstance(-736374093, false, @Composable {
            // The range runs from Monday 2026-03-02 to Friday 2026-06-19, 109 days apart, touching
            // 16 Monday-started weeks. All five callbacks are no-ops, so interactions change
            // nothing.
            SettingsContent(
                Schedule(
                    "preview", "2026春",
                    IsoDate.parse("2026-03-02"),
                    IsoDate.parse("2026-06-19"),
                ),
                {}, { _, _ -> }, {},
                {}, {},
            )
        }) as (Composer, Int) -> Unit
}
