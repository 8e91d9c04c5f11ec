package cn.quadato.igs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The program's start under Robolectric (README: `mvn -q test -Pstart`): Robolectric creates the
 * Application the manifest names; this launches the manifest's LAUNCHER activity as Android would,
 * lets the main looper run, prints the texts on screen and, where Robolectric's native graphics
 * load (x86_64, see the start profile in pom.xml), writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo
            ?: error("the manifest names no LAUNCHER activity")
        val cls = try {
            Class.forName(info.name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("start stops: the launcher activity ${info.name} is not in the build")
            return
        }
        launch.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(cls, launch).setup()
        val looper = shadowOf(Looper.getMainLooper())
        repeat(10) { looper.idleFor(Duration.ofMillis(500)) }
        val activity: Activity = controller.get()
        shadowOf(app).nextStartedActivity?.let { next ->
            println("started: ${next.component?.className}")
        }
        println("screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView, "  ")
        writePng(activity.window.decorView)
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun writePng(root: View) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${file.path}")
    }
}
