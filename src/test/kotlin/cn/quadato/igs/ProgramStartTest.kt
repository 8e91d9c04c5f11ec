/*
 * Checks under Robolectric that starting IGSApplication builds the core component, runs the init
 * classes and registers routes. It asserts the shared preferences, the logging tree, the meeting
 * SDK key, the event handler and the update service. It then waits for the X5 init log from
 * another thread and opens a deep link through the main page.
 */
package cn.quadato.igs

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.router.Router
import com.caldavio.smartvm.meeting.helper.SmartVMInterface
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.quadato.igs.module.update.AppUpdateServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @Test
    fun applicationBuildsTheCoreRunsTheInitTablesAndRegistersRoutes() {
        val app = RuntimeEnvironment.getApplication() as IGSApplication
        // assertSame requires the core component to hand out the very preferences object named
        // global_shared_preferences, not an equal copy.
        assertSame(app.getSharedPreferences("global_shared_preferences", Context.MODE_PRIVATE),
            CoreComponentHolder.coreComponent.preferences())
        assertTrue("LoggerInit planted a tree", Timber.treeCount() > 0)
        assertEquals("MeetingInit initialised the meeting SDK", "igs-rong-app-key", SmartVMSDK.instance.rongAppKey)
        assertNotNull(SmartVMInterface.instance.getSmartVMEventHandler())
        assertTrue(Router.appUpdateService() is AppUpdateServiceImpl)
        // Polls the log because TbsServiceInit reports from its own thread, so the line can appear
        // after the asserts above.
        waitUntil("TbsServiceInit's X5 init on its own thread") { ShadowLog.getLogs().any { it.msg == "onViewInitFinished false" } }

        val link = Uri.parse("quadato://page/notice/1")
        Router.openMain(app, link, "android.intent.action.VIEW")
        // Robolectric records started activities instead of launching them, so the deep link is
        // checked as an extra on the recorded intent for MainActivity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(link, started.getParcelableExtra(Router.KEY_DEEP_LINK))
    }
}
