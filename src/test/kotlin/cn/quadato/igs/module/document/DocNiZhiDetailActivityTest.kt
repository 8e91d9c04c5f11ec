/*
 * Drives the document detail activity under Robolectric against an AppBackend started and stopped
 * around each test, and checks what its content list shows row by row. Each test opens the
 * activity with a DocDetail extra, then reads each list row as the visible texts of its views
 * joined by "|". Before reading a row, the test scrolls to that position so its holder exists. The
 * first test also pushes attachment progress into the header and follows a click into the image
 * preview. The second uploads a file and follows it to an ACTION_VIEW reader. The third compares a
 * draft with a received document.
 */
package cn.quadato.igs.module.document

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.AppBackend
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.document.data.DocDetail
import cn.quadato.igs.module.document.data.DocMainAttachment
import cn.quadato.igs.module.document.data.SignatureField
import cn.quadato.igs.module.document.nizhi.detail.DocNiZhiDetailActivity
import cn.quadato.igs.waitUntil
import com.github.piasy.biv.view.BigImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocNiZhiDetailActivityTest {
    /**
     * Recreated in every test by start(); its baseUrl() is the prefix the preview is expected to
     * put before a main attachment's relative link.
     */
    private lateinit var backend: AppBackend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = AppBackend.start()
    }

    @After
    fun stop() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume. Each test therefore reads the
     * list after its first layout, with the document under "oa_document" and a fixed
     * "from_document" value.
     */
    private fun open(doc: DocDetail) = Robolectric.buildActivity(
        DocNiZhiDetailActivity::class.java,
        Intent(app, DocNiZhiDetailActivity::class.java).putExtra("oa_document", doc).putExtra("from_document", "others_path")
    ).setup().get()

    private fun row(list: RecyclerView, position: Int): View {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is scrolled to first and its holder is polled for.
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The shown texts of a row, joined by "|". */
    private fun texts(view: View): String = when {
        // Invisible and gone views give an empty string, so hidden parts of a row drop out of the
        // joined text.
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        // Children with no text are filtered before joining, so a header with a title and an
        // attachment name reads "title|name" without empty separators.
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }

    private fun rows(activity: DocNiZhiDetailActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        // Gives one string per adapter position in adapter order, keeping rows whose text is
        // empty.
        return (0 until list.adapter!!.itemCount).map { texts(row(list, it)) }
    }

    @Test
    fun theDocumentShowsItsPartsAndItsAttachmentOpensInThePreview() {
        // In the expectation below, the field with order 1 comes before the one with order 2. The
        // fourth argument serves as the label when it is non-empty, and the third otherwise. The
        // field whose flag is false is left out, and so is the one whose form value is empty.
        val doc = DocDetail(
            title = "关于年度计划的通知",
            mainAttachment = DocMainAttachment("m1", "files/splash-ad.png", "正文.png"),
            files = listOf(Attachment(name = "通知.docx")),
            attachments = listOf(Attachment(name = "附表.xlsx"), Attachment(name = "名单.pdf")),
            formContent = """{"hg":"李四","qf":"王五","ng":"赵六","bz":""}""",
            signatureFields = listOf(
                SignatureField("f1", "hg", "核稿", "核稿人", 2, true),
                SignatureField("f2", "qf", "签发", "", 1, true),
                SignatureField("f3", "ng", "拟稿", "拟稿人", 0, false),
                SignatureField("f4", "bz", "备注", "", 3, true),
            ),
        )
        val activity = open(doc)
        // Expected rows are the header (title and main attachment name), then for each of the two
        // attachment groups a heading, its items and an empty row, then one row per shown
        // signature field.
        assertEquals(
            listOf("关于年度计划的通知|正文.png", "文件", "通知.docx", "", "附件", "附表.xlsx", "名单.pdf", "", "签发|王五", "核稿人|李四"),
            rows(activity)
        )

        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        row(list, 0)
        // The progress goes straight into the fragment. The header is expected to append it as a
        // whole percent, so 45f shows as "45%".
        activity.contentFragment.updateAttachmentProgress(45f)
        waitUntil("the progress") { texts(row(list, 0)) == "关于年度计划的通知|正文.png|45%" }

        // For an image main attachment, the click starts the preview with one link: the relative
        // path appended to the backend's base URL.
        row(list, 0).findViewById<View>(R.id.document_tv_header_attachment).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val link = backend.baseUrl() + "files/splash-ad.png"
        assertEquals(listOf(link), intent.getStringArrayListExtra(ImagePreviewActivity.KEY_IMAGES))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val image = preview.findViewById<ViewPager>(cn.quadato.igs.common.file.R.id.common_vp_preview)
            .findViewById<BigImageView>(cn.quadato.igs.common.file.R.id.common_pdv_preview)
        // The image is drawn only after it is fetched, so the test polls its drawable instead of
        // checking at once.
        waitUntil("the attachment's image") { image.ssiv.drawable != null }

        // An attachment with only an id and a link is expected to keep the shown name, drop the
        // progress suffix and give the next click the new link.
        activity.contentFragment.updateAttachment(Attachment(id = "m2", link = "files/m2.png"))
        waitUntil("the rebound header") { texts(row(list, 0)) == "关于年度计划的通知|正文.png" }
        row(list, 0).findViewById<View>(R.id.document_tv_header_attachment).performClick()
        assertEquals(listOf(backend.baseUrl() + "files/m2.png"), shadowOf(app).nextStartedActivity.getStringArrayListExtra(ImagePreviewActivity.KEY_IMAGES))
    }

    @Test
    fun aDocumentAsMainAttachmentReachesTheFileReaderAfterItsDownload() {
        val upload = File(app.cacheDir, "upload.docx").apply { writeText("年度计划正文") }
        // blockingFirst waits for the upload's first emission, so the id and link passed to the
        // document come from the backend.
        val uploaded = CoreComponentHolder.coreComponent.attachmentRepo().uploadFromFile("正文.docx", upload).blockingFirst()
        val activity = open(DocDetail(title = "年度计划", mainAttachment = DocMainAttachment(uploaded.id, uploaded.link, "正文.docx")))
        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        row(list, 0).findViewById<View>(R.id.document_tv_header_attachment).performClick()

        // A non-image main attachment is downloaded first, and the reader is started only after
        // that. The test therefore waits for an ACTION_VIEW intent to be queued rather than taking
        // the next one at once.
        waitUntil("the file reader") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val reader = shadowOf(app).nextStartedActivity
        // The reader's data path points at the downloaded copy, whose content must equal the
        // uploaded text, and the header then shows 100%.
        assertEquals("年度计划正文", File(reader.data!!.path!!).readText())
        assertEquals("年度计划|正文.docx|100%", texts(row(list, 0)))
    }

    @Test
    fun aDraftWithoutShownFieldsListsItsHostUnitAndANonDraftWithAnUnreadableFormListsNoFields() {
        // With no field flagged shown, a draft is expected to list a row of host unit title and
        // host unit after its title.
        val draft = open(DocDetail(title = "草稿", isDraftDocument = true, hostUnitTitle = "主办单位", hostUnit = "办公室",
            signatureFields = listOf(SignatureField("f1", "qf", "签发", "", 1, false))))
        assertEquals(listOf("草稿", "主办单位|办公室"), rows(draft))
        // The screen URL differs between a draft and a received document.
        assertEquals("公文.公文拟制.待处理详情页", draft.contentFragment.screenUrl)

        // A form that is not JSON yields no field rows, even for a field flagged shown, and this
        // non-draft shows no host unit row.
        val received = open(DocDetail(title = "来文", hostUnitTitle = "主办单位", hostUnit = "办公室", formContent = "{not json",
            signatureFields = listOf(SignatureField("f1", "qf", "签发", "", 1, true))))
        assertEquals(listOf("来文"), rows(received))
        assertEquals("公文.收文管理.收文办理.待处理详情页", received.contentFragment.screenUrl)
    }
}
