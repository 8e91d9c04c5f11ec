package cn.quadato.igs.module.document.nizhi.detail

import android.os.Bundle
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.preview.ImagePreviewActivity
import cn.quadato.igs.module.document.R
import cn.quadato.igs.module.document.detail.fragment.DocContentFragment

/** A drafted document (拟制): the document passed as "oa_document" in its content tab; its main attachment opens in the preview. */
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

    fun onAttachmentClick(attachment: Attachment) {
        ImagePreviewActivity.start(this, listOf(attachment.fullLink))
    }
}
