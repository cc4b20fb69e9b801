/*
 * Shows short toasts through the application context, cancelling the one kept in current so
 * messages replace rather than queue.
 */
package com.pritalor.classpp

import android.content.Context
import android.widget.Toast

/** 应用内提示：新提示替换仍在显示的上一条。 */
object AppToasts {
    private var current: Toast? = null

    fun show(context: Context, message: String) {
        current?.cancel()
        current = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).also { it.show() }
    }
}
