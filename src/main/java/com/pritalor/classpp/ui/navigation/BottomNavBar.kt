/*
 * Defines the three bottom tabs with their label and icon resources and draws them as a Material
 * navigation bar. The caller owns the selected tab and receives taps through onTabSelected.
 */
package com.pritalor.classpp.ui.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritalor.classpp.R

/** 底部导航的三个页签；顺序即动画所用的 ordinal。 */
enum class AppTab(@StringRes val label: Int, @DrawableRes val icon: Int) {
    Agenda(R.string.nav_schedule, R.drawable.ic_calendar),
    Timetable(R.string.nav_timetable, R.drawable.ic_day),
    Todo(R.string.nav_todo, R.drawable.ic_notes),
}

/** The height the bottom bar covers above the navigation-bar inset. */
val navReserve = 80.dp

/**
 * Items follow AppTab.entries, so reordering the enum reorders the bar. Icons carry no content
 * description because each item's label names it.
 */
@Composable
fun BottomNavBar(selected: AppTab, onTabSelected: (AppTab) -> Unit) {
    NavigationBar {
        AppTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onTabSelected(tab) },
                icon = { Icon(painterResource(tab.icon), contentDescription = null) },
                label = { Text(stringResource(tab.label)) },
            )
        }
    }
}
