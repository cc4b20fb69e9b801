package com.pritalor.classpp.data.store

/** 加载过程中发生的事故。 */
enum class LoadIssue {
    /** 无异常，干净加载。 */
    None,

    /** 已从备份恢复。 */
    RestoredFromBackup,

    /** 数据损坏，已重置。 */
    ResetAfterCorruption,
}
