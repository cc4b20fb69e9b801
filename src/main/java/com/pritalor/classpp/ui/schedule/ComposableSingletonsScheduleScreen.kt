/*
 * Holds two composable lambdas for the schedule screen: a preview that calls ScheduleScreen with
 * its default arguments, and a button label.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pritalor.classpp.R

/**
 * ScheduleScreen 中使用的 Compose lambda
 *
 * 包含创建课表按钮的内容以及 ScheduleScreen 的预览。
 */
object ComposableSingletonsScheduleScreen {
  internal val screenPreview: @Composable () -> Unit = @Composable {
    ScheduleScreen()
  }
  /**
   * The RowScope receiver lets this be passed directly as a button's content slot.
   */
  internal val createScheduleLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.create_schedule))
  }
}
