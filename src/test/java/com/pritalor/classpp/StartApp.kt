/*
 * Drives MainActivity through the Compose test rule on a fixed 360×740dp xhdpi configuration with
 * native graphics, so the screen is really drawn. The test waits until the semantics tree carries
 * more than three texts and prints them. It then copies the window's pixels into a bitmap and
 * saves it as a PNG. The recursive texts helper is used both as the wait condition and for the
 * printed dump.
 */
package com.pritalor.classpp

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (README): launches MainActivity under Robolectric, its host, with the real
 * repository and file store, prints the texts of the first screen and writes a picture of it.
 * Run with `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The repository loads off the main thread; the spinner gives way to the first screen.
        rule.waitUntil(10_000) { texts(rule.onRoot().fetchSemanticsNode()).size > 3 }
        // Advancing the test clock a further second lets time-driven work started by the first
        // screen run before texts and pixels are read.
        rule.mainClock.advanceTimeBy(1_000)
        println("First screen: " + texts(rule.onRoot().fetchSemanticsNode()).joinToString(" | "))
        val view = rule.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which follows the qualifiers in the
        // configuration.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The copy finishes through a handler on the main looper, so the bitmap is not filled
        // until that looper is idled on the next line.
        PixelCopy.request(rule.activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        // The path is relative to the process working directory, and parent directories are
        // created first so the stream can open.
        val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
        // PNG is lossless, so the quality argument of 100 does not change the written pixels.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen picture: ${file.absolutePath}")
    }

    /**
     * Collects texts depth-first: a node's own Text values come before those of its children, and
     * nodes without text add nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
