/*
 * Holds reusable composable lambdas for the schedule header: two 30 dp icons tinted with the
 * theme's onSurface color, and previews that render ScheduleHeader at either end of its scroll
 * fraction. Each lambda is created once as an object property, so the same instance can be passed
 * to any composable slot. All previews use previewDate(), week 2 and empty callbacks, so taps in
 * them do nothing.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pritalor.classpp.R

/**
 * ScheduleHeader 中使用的 Compose lambda
 *
 * 包含头部图标以及 ScheduleHeader 的预览。
 */
object ComposableSingletonsScheduleHeader {
  /**
   * Its content description comes from a string resource, so accessibility services read a
   * localized label.
   */
  internal val settingsIcon: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(R.drawable.ic_settings),
      contentDescription = stringResource(R.string.cd_settings),
      modifier = Modifier.size(30.dp),
      tint = MaterialTheme.colorScheme.onSurface,
    )
  }
  /**
   * Styled like settingsIcon, so the two header icons differ only in drawable and description.
   */
  internal val editIcon: @Composable () -> Unit = @Composable {
    Icon(
      painter = painterResource(R.drawable.ic_calendar_edit),
      contentDescription = stringResource(R.string.cd_edit_schedule),
      modifier = Modifier.size(30.dp),
      tint = MaterialTheme.colorScheme.onSurface,
    )
  }
  /**
   * Passes scrollFraction 1.0f, the opposite end from expandedHeaderPreview's 0.0f.
   */
  internal val collapsedHeaderPreview: @Composable () -> Unit = @Composable {
    ScheduleHeader(
      scrollFraction = 1.0f,
      date = previewDate(),
      currentWeek = 2,
      onWeekChange = {},
      onEditClick = {
      },
      onSettingsClick = {
      },
    )
  }
  internal val expandedHeaderPreview: @Composable () -> Unit = @Composable {
    ScheduleHeader(
      scrollFraction = 0.0f,
      date = previewDate(),
      currentWeek = 2,
      onWeekChange = {},
      onEditClick = {
      },
      onSettingsClick = {
      },
    )
  }
  /**
   * Same inputs as the 0.0f preview.
   */
  internal val secondExpandedHeaderPreview: @Composable () -> Unit = @Composable {
    ScheduleHeader(
      scrollFraction = 0.0f,
      date = previewDate(),
      currentWeek = 2,
      onWeekChange = {},
      onEditClick = {
      },
      onSettingsClick = {
      },
    )
  }
}
