package cn.quadato.igs.module.document.nizhi.detail

import android.os.Bundle
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.common.preview.ImagePreviewFragment
import cn.quadato.igs.di.CoreComponentHolder
import cn.quadato.igs.module.document.R
import cn.quadato.igs.module.document.detail.fragment.DocContentFragment
import cn.quadato.igs.ui.filepicker.FilePickerConst
import cn.quadato.igs.ui.filepicker.utils.FileUtils
import com.uber.autodispose.AutoDispose
import java.io.File
import timber.log.Timber

/** A drafted document (拟制): the document passed as "oa_document" in its content tab, with its main attachment. */
class DocNiZhiDetailActivity : BaseActivity() {
    lateinit var contentFragment: DocContentFragment

    override fun getLayoutId(): Int = R.layout.document_activity_doc_nizhi_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentFragment = supportFragmentManager.findFragmentById(R.id.document_fl_content) as? DocContentFragment
            ?: DocContentFragment.newInstance(intent.extras ?: Bundle()).also {
                supportFragmentManager.beginTransaction().add(R.id.document_fl_content, it).commitNow()
            }
    }

    /** A picture opens in the preview; any other file is downloaded (its progress in the header) and opened in the file reader. */
    fun onAttachmentClick(attachment: Attachment) {
        if (FileUtils.getFileType(attachment.name) == FilePickerConst.FILE_TYPE.IMG) return ImagePreviewActivity.start(this, listOf(attachment.fullLink))
        val file = File(cacheDir, attachment.name)
        CoreComponentHolder.coreComponent.attachmentRepo().downloadByLink(attachment.link, file)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ contentFragment.updateAttachmentProgress(it) }, { Timber.e(it) }) {
                ImagePreviewFragment.openFileWithQbSdk(this, file.absolutePath, file.name)
            }
    }
}
