/*
 * Builds the schedule repository off the main thread for composables. Its constructor reads the
 * store, so a LaunchedEffect keyed on the application context creates it on Dispatchers.IO. The
 * remembered state yields null until that finishes and the same repository on later
 * recompositions.
 */
package com.pritalor.classpp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.store.FileScheduleStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在后台线程从应用文件目录加载课表仓库；加载完成前为 null。 */
@Composable
fun rememberScheduleRepository(): ScheduleRepository? {
    val context = LocalContext.current.applicationContext
    var repository by remember { mutableStateOf<ScheduleRepository?>(null) }
    LaunchedEffect(context) {
        repository = withContext(Dispatchers.IO) { ScheduleRepository(FileScheduleStore(context.filesDir)) }
    }
    return repository
}
