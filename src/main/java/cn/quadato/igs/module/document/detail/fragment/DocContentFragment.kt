/*
 * Shows a document's body as a RecyclerView list. The list holds a header item built from the
 * DocDetail, then a group for files and a group for attachments, each framed by a leading marker
 * and a trailing Int. After those come signature-field rows, or a single host-unit row when there
 * are none. onCreate reads the detail from activity extras, and loadData passes it to
 * refreshDocument, which rebuilds the shared item list and redraws the adapter. fromDocument,
 * tabIndex and the detail's draft flag together choose the analytics screen name and properties.
 */
package cn.quadato.igs.module.document.detail.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.base.component.BaseFragment
import cn.quadato.igs.base.extras.Args
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.module.document.R
import cn.quadato.igs.module.document.data.DocContent
import cn.quadato.igs.module.document.data.DocDetail
import cn.quadato.igs.module.document.detail.fragment.viewbinder.DocContentItemBinder
import cn.quadato.igs.module.document.detail.fragment.viewbinder.DocFileEndPaddingItemBinder
import cn.quadato.igs.module.document.detail.fragment.viewbinder.DocFileItemBinder
import cn.quadato.igs.module.document.detail.fragment.viewbinder.DocFileLabelItemBinder
import cn.quadato.igs.module.document.nizhi.detail.DocNiZhiDetailActivity
import cn.quadato.igs.module.document.nizhi.detail.fragment.viewbinder.DocContentHeaderItemBinder
import cn.quadato.igs.sa.trackProperties
import cn.quadato.igs.ui.util.Utils
import com.drakeet.multitype.MultiTypeAdapter
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * 正文
 */
class DocContentFragment : BaseFragment(), ScreenAutoTracker {

    private lateinit var docDetail:DocDetail

    private var selectedAttachment: Attachment? = null
    /**
     * The adapter wraps this same list instance, so changing items and then calling a notify
     * method is what updates the screen.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Stays -1 when no "tab" argument is given. Only 1 and 2 get their own screen names; any other
     * value falls to the completed-page name.
     */
    private var tabIndex = -1
    private var fromDocument: String? = "others_path"

    /**
     * Each non-empty group adds a marker, its entries and then the list's current size as an Int.
     * For example, with the header at 0 and two files, the marker goes to index 1, the files to 2
     * and 3, and the Int 4 lands at index 4, equal to its own position.
     */
    private fun addDetailItems(detail: DocDetail) {
        detail.files.takeIf { !it.isNullOrEmpty() }?.also {
            items.add(Attachment.TYPE_TWO)
            items.addAll(it)
            items.add(items.size)
        }
        detail.attachments.takeIf { !it.isNullOrEmpty() }?.also {
            items.add(Attachment.TYPE_FOUR)
            items.addAll(it)
            items.add(items.size)
        }
    }

    override fun initViews(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
        adapter.apply {
            // The header item is the DocDetail object itself. A click on it records the attachment
            // and forwards it only when the host activity is a DocNiZhiDetailActivity.
            register(DocDetail::class.java, DocContentHeaderItemBinder {
                selectedAttachment = it
                (activity as? DocNiZhiDetailActivity)?.onAttachmentClick(it)
            })
            register(String::class.java, DocFileLabelItemBinder())
            register(DocContent::class.java, DocContentItemBinder())
            register(Attachment::class.java, DocFileItemBinder())
            // Uses the boxed Integer class because the list stores Ints as objects, so the
            // primitive int class would not match them.
            register(Int::class.javaObjectType, DocFileEndPaddingItemBinder())
        }
        rootView.findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
    }


    override fun getLayoutId() = R.layout.document_fragment_doc_detail

    override fun loadData() {
        refreshDocument(docDetail)
    }

    /**
     * Only "doc_nizhi_home", "others_path" and "doc_home" map to named screens. Any other value,
     * including null, yields the raw value followed by "==DocContentFragment".
     */
    override fun getScreenUrl(): String {
        if (fromDocument != null) {
            if (fromDocument == "doc_nizhi_home") {
                return when (tabIndex) {
                    1 -> {
                        "公文.公文拟制.待处理详情页"
                    }
                    2 -> {
                        "公文.公文拟制.已处理详情页"
                    }
                    else->{
                        "公文.公文拟制.已完结详情页"
                    }
                }
            }else if(fromDocument == "others_path" || fromDocument == "doc_home"){
                //正文页面统一埋点
                if(docDetail.isDraftDocument){
                    return "公文.公文拟制.待处理详情页"
                }else{
                    return "公文.收文管理.收文办理.待处理详情页"
                }
            }
        }
        return "${fromDocument}==DocContentFragment"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        if(fromDocument != null){
            if(fromDocument == "doc_nizhi_home"){
                return when (tabIndex) {
                    1 -> {
                        trackProperties("公文.公文拟制待处理详情页.公文详情" ,"公文.公文拟制.待处理详情页")
                    }
                    2 -> {
                        trackProperties("公文.公文拟制已处理详情页.公文详情","公文.公文拟制.已处理详情页")
                    }
                    else -> {
                        trackProperties("公文.公文拟制.已完结详情页.公文详情","公文.公文拟制.已完结详情页")
                    }
                }
            }else if(fromDocument == "others_path" || fromDocument == "doc_home"){
                //正文页面统一埋点
                if(docDetail.isDraftDocument){
                    return trackProperties("公文.公文拟制待处理详情页.公文详情" ,"公文.公文拟制.待处理详情页")
                }else{
                    return trackProperties("公文.公文拟制待处理详情页.公文详情" ,"公文.收文管理.收文办理.待处理详情页")
                }
            }
        }
        return trackProperties(screenName = "${fromDocument}==DocContentFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // docDetail is lateinit, so this must run before loadData or the screen-name methods read
        // it.
        docDetail = Args.getObj(requireActivity(),"oa_document")
        tabIndex = arguments?.getInt("tab",-1)!!
        // getString returns null when the key is missing, which replaces the "others_path" default
        // and sends both tracking methods to their fallback.
        fromDocument =arguments?.getString("from_document")
    }

    /**
     * 刷新公文
     */
    fun refreshDocument(doc: DocDetail) {
        Timber.d("DocContentFragment refresh")
        // Stores the new detail so that the draft checks in tracking use the latest document.
        docDetail = doc
        items.clear()
        items.add(doc)
        addDetailItems(doc)

        // Keeps only visible fields, in ascending sortIndex order.
        val fields = doc.signatureFields
            ?.filter { it.isShown }
            ?.sortedBy { it.sortIndex }
        if (fields.isNullOrEmpty()) {
            items.add(DocContent(R.drawable.icon_zbdw, doc.hostUnitTitle, doc.hostUnit, 0))
        } else {
            // If formContent does not parse to a map, no field rows are added. Fields whose key is
            // missing, or whose value is not a non-empty String, are skipped. Each row's label
            // falls back to fieldName when displayName is empty.
            Utils.jsonToMap(doc.formContent)?.also { map ->
                fields.forEach { field ->
                    val content = map[field.fieldKey] ?: return@forEach
                    if (content is String && content.isNotEmpty()) {
                        items.add(
                            DocContent(
                                0,
                                if (field.displayName.isEmpty()) field.fieldName else field.displayName,
                                content,
                                0,
                                field.fieldId
                            )
                        )
                    }
                }
            }
        }
        // A full refresh is used because the whole list was rebuilt.
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新正文下载进度
     */
    fun updateAttachmentProgress(progress: Float) {
        Timber.d("updateAttachmentDownloadProgress() called with: progress = $progress")
        // Sends the progress as a payload to position 0, the header, so its binder can update
        // partially instead of rebinding fully.
        adapter.notifyItemChanged(0, progress)
    }

    fun updateAttachment(attachment: Attachment){
        // Changes the existing main attachment in place. When it is null nothing changes, but the
        // header is still rebound.
        docDetail.mainAttachment?.apply {
            attachmentId = attachment.id
            link = attachment.link
        }

        adapter.notifyItemChanged(0)
    }

    override fun isLazyLoad() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle supplies the "tab" and "from_document" values that onCreate reads.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?) = DocContentFragment().apply {
            arguments = bundle
        }
    }
}
