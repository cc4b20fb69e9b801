/*
 * Defines the result wrappers the repository returns: OpResult for changes and ReadResult for
 * values read out, each either Ok with a value or Err with a ScheduleError. LoadState reports how
 * storage was recovered, and TermPosition says where today falls in the term.
 */
package com.pritalor.classpp.data

/** 课表修改的结果。 */
sealed class OpResult<out T> {
    data class Ok<out T>(val value: T) : OpResult<T>()
    data class Err(val error: ScheduleError) : OpResult<Nothing>()
}

/** 读出一个值（新建课表的 id、导出文本）的结果。 */
sealed class ReadResult<out T> {
    data class Ok<out T>(val value: T) : ReadResult<T>()
    data class Err(val error: ScheduleError) : ReadResult<Nothing>()
}

/** 存储恢复情况，由仓库在加载后给出。 */
enum class LoadState { Ready, RestoredFromBackup, ResetAfterCorruption }

/** 今天相对学期的位置。 */
sealed class TermPosition {
    data object BeforeTerm : TermPosition()
    data class InTerm(val week: Int) : TermPosition()
    data object AfterTerm : TermPosition()
}
