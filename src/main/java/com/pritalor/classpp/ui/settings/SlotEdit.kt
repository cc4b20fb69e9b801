package com.pritalor.classpp.ui.settings

/** 时间档编辑：第 index 档的起始或结束时刻。 */
internal data class SlotEdit(val index: Int, val isStart: Boolean)
