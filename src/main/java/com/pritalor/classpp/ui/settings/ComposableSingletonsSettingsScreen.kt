/*
 * Keeps composable lambdas as vals of an internal object, so each lambda instance is created once,
 * when the object initializes, and is reused wherever the settings screen needs it. The RowScope
 * labels fill Material3 button content slots. The two previews render CreateScheduleContent and
 * SettingsContent with callbacks that do nothing. No lambda captures state, so they can be used in
 * any order.
 */
package com.pritalor.classpp.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pritalor.classpp.R
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule

// Shared, non-capturing composable lambdas used by the settings screen.
internal object ComposableSingletonsSettingsScreen {
    /**
     * Button labels take the RowScope receiver of a Material3 button's content slot, like the labels
     * of ScheduleSwitcherSheet.kt.
     */
    internal val createScheduleLabel: @Composable RowScope.() -> Unit =
        @Composable {
            // The text is read from the create_schedule resource during composition, so it follows
            // the current locale. The 15.sp size and SemiBold weight stay fixed for every button
            // that uses this label.
            Text(
                text = stringResource(R.string.create_schedule),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

    /**
     * Confirm and cancel labels repeat below, one val per use. The
     * RowScope receiver is ignored.
     */
    internal val createDateConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_confirm))
        }

    /**
     * All three cancel labels here read the same settings_cancel resource, so editing that string
     * changes each of them.
     */
    internal val createDateCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_cancel))
        }

    /**
     * No fontSize is passed, so unlike createScheduleLabel this text takes its size from the
     * surrounding text style.
     */
    internal val slotDecreaseLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.slot_decrease),
                fontWeight = FontWeight.SemiBold,
            )
        }

    internal val slotIncreaseLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.slot_increase),
                fontWeight = FontWeight.SemiBold,
            )
        }

    internal val termDateConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_confirm))
        }

    internal val termDateCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_cancel))
        }

    internal val slotTimeConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_confirm))
        }

    internal val slotTimeCancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.settings_cancel))
        }

    /**
     * The three-argument callback ignores its arguments, so invoking it in this preview has no
     * effect.
     */
    internal val createSchedulePreview: @Composable () -> Unit =
        @Composable {
            CreateScheduleContent({ _, _, _ -> })
        }

    internal val settingsContentPreview: @Composable () -> Unit =
        @Composable {
            // The Schedule is built from fixed literals, with IsoDate.parse run on each
            // composition. The five callbacks after it are empty, and one of them takes two
            // ignored arguments.
            SettingsContent(
                Schedule(
                    "preview", "2026春",
                    IsoDate.parse("2026-03-02"),
                    IsoDate.parse("2026-06-19"),
                ),
                {}, { _, _ -> }, {},
                {}, {},
            )
        }
}
