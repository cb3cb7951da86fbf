/*
 * Runs the app on the stub API as a Robolectric test. It prints the action bar title, the list's
 * video titles and the drawer's submenu titles, then draws the whole window into a PNG.
 * MainScreen's constructor starts the stub and loads settings, so both happen before the test
 * method, and the stub is shut down after it.
 */
package com.pelvevan.videobomb

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The README's start command: runs the app on the stub API, prints its main screen and draws it to a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenLauncher {
  private val screen = MainScreen()

  @After
  fun stopStub() = screen.server.shutdown()

  @Test
  fun start() {
    val activity = screen.open()
    println("Title: ${activity.supportActionBar?.title ?: activity.title}")
    println("Videos:")
    screen.titles(activity).forEach { println("  $it") }
    println("Drawer (categories and shows):")
    screen.categoryTitles(activity).forEach { println("  $it") }
    val root = activity.window.decorView
    // The decor view is already laid out by setup(), so its size sizes the bitmap, and native
    // graphics mode makes draw() produce real pixels.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val png = File("target/main-screen.png")
    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Screen drawn to ${png.absolutePath}")
  }
}
