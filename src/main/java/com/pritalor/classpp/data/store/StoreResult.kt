/*
 * A save either succeeds or fails with a text detail.
 */
package com.pritalor.classpp.data.store

/**
 * 保存课表的结果。
 */
sealed class StoreResult {
    data object Ok : StoreResult()
    data class Failed(val detail: String) : StoreResult()
}
