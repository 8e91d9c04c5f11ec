package cn.quadato.igs.module.document.data

import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.flow.data.FlowFlag
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * @param id 任务Id
 * @param taskId 任务下的节点Id
 * @param processInstanceId 流程Id
 * @param flag 审批(操作)方式
 * @param comment 审批意见
 * @param category 功能
 */
data class DocCompletePayload(
    @SerializedName("id")
    val id: String,
    @SerializedName("taskId")
    val taskId: String,
    @SerializedName("processInstanceId")
    val processInstanceId: String,
    @SerializedName("flag")
    val flag: FlowFlag = FlowFlag.OK,
    @SerializedName("comment")
    val comment: String = "",
    @SerializedName("category")
    val category: String = "",
    @SerializedName("processDefinitionId")
    val processDefinitionId: String,
    @SerializedName("attachments")
    val attachments: List<Attachment>? = null,
    @SerializedName("commentType")
    val commentType: String = "",
    @SerializedName("commentLink")
    val commentLink: String = "",
    @SerializedName("retroactiveTime")
    val retroactiveTime: Date? = null,
    @SerializedName("dispatchType")
    val dispatchType: Int? = null,
    @SerializedName("assignee")
    val assignee: String = "",
    @SerializedName("mySignatureFlowField")
    val mySignatureFlowField: SignatureField? = null,
)
