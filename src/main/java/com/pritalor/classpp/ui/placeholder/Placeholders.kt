/*
 * The schedule and to-do tab screens, each showing only its title string centred in the given
 * modifier's area. Both reuse the nav label resources, so the heading matches the bottom bar.
 */
package com.pritalor.classpp.ui.placeholder

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pritalor.classpp.R

@Composable
fun AgendaScreen(modifier: Modifier = Modifier) = Placeholder(R.string.nav_schedule, modifier)

@Composable
fun TodoScreen(modifier: Modifier = Modifier) = Placeholder(R.string.nav_todo, modifier)

/** 尚未实现的页签：只显示页签名。 */
@Composable
private fun Placeholder(@StringRes title: Int, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(stringResource(title), style = MaterialTheme.typography.headlineSmall)
    }
}
