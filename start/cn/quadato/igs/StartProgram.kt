package cn.quadato.igs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.AppBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The program's start under Robolectric (README: `mvn -q test -Pstart`): starts the stand-in back
 * end from stubs/ on this machine, lets Robolectric create the Application the manifest names,
 * launches the manifest's LAUNCHER activity as Android would, lets the main looper run, follows the
 * activities it starts, prints the texts on screen (and of an open dialog) and, where Robolectric's
 * native graphics load (x86_64, see the start profile in pom.xml), writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val backend = AppBackend.start()
        println("back end: ${backend.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo
            ?: error("the manifest names no LAUNCHER activity")
        launch.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var activity: Activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), launch).setup().get()
        repeat(5) {
            runLooper()
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            println("started: ${next.component?.className}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        println("screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView, "  ")
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("dialog:")
            printTexts(dialog.window!!.decorView, "  ")
        }
        writePng(activity.window.decorView, dialog?.takeIf { it.isShowing }?.window?.decorView)
        backend.stop()
    }

    private fun runLooper() {
        repeat(6) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun writePng(root: View, dialog: View?) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null && dialog.width > 0) {
            canvas.drawARGB(0x80, 0, 0, 0)
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${file.path}")
    }
}
