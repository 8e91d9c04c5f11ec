/*
 * Exercises the attachment repository against a local backend that is started before and stopped
 * after each test. A file written to the cache directory is uploaded, fetched back over HTTP by
 * its link, and its preview page is checked. Upload failures from the backend must reach the
 * caller as ApiException errors that carry the server's message.
 */
package cn.quadato.igs.common

import backend.AppBackend
import cn.quadato.igs.base.http.ApiException
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.waitUntil
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AttachmentRepoTest {
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = AppBackend.start()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Fetches a URL synchronously and returns the body as text; the `!!` throws if the response
     * has no body.
     */
    private fun get(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()

    /**
     * Each call overwrites the same report.txt in the cache directory, which is why the uploaded
     * attachment's name is asserted as report.txt.
     */
    private fun file(text: String) = File(app.cacheDir, "report.txt").apply { writeText(text) }

    @Test
    fun uploadedFileComesBackUnderItsLinkWithAPreview() {
        val repo = CoreComponentHolder.coreComponent.attachmentRepo()
        val attachment = repo.uploadFromFile(file = file("季度报告")).blockingFirst()

        assertEquals("report.txt", attachment.name)
        assertEquals("季度报告", get(attachment.fullLink))
        val preview = repo.getPreview(attachment.id!!).test()
        // The preview arrives asynchronously, so the main looper is pumped until exactly one value
        // has been emitted, and only then is it read.
        waitUntil("the preview") { preview.valueCount() == 1 }
        val page = get(preview.values()[0].url!!)
        assertTrue(page, page.contains("<h1>report.txt</h1>") && page.contains("href=\"${attachment.fullLink}\""))
    }

    @Test
    fun failedUploadsReachTheCallerAsErrors() {
        val repo = CoreComponentHolder.coreComponent.attachmentRepo()
        val secret = repo.uploadSecretFromFile(file = file("绝密文件")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
        secret.assertError { it is ApiException && it.message == "文件含涉密内容" }

        // This is set only after the secret upload, so that upload's error is not caused by the
        // flag; from here on the backend also fails plain uploads.
        backend.uploadsFail = true
        val failed = repo.uploadFromFile("a.txt", file("x")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
        failed.assertError { it is ApiException && it.message == "上传失败" }
    }
}
