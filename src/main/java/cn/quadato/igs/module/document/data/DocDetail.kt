package cn.quadato.igs.module.document.data

import android.os.Parcelable
import cn.quadato.igs.common.attachment.Attachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** A document: its title and main attachment (正文), files, attachments, host unit and the signature fields of its form. */
@Parcelize
data class DocDetail(
    @SerializedName("title") val title: String = "",
    @SerializedName("mainAttachment") val mainAttachment: DocMainAttachment? = null,
    @SerializedName("files") val files: List<Attachment>? = null,
    @SerializedName("attachments") val attachments: List<Attachment>? = null,
    @SerializedName("isDraftDocument") val isDraftDocument: Boolean = false,
    @SerializedName("hostUnitTitle") val hostUnitTitle: String = "",
    @SerializedName("hostUnit") val hostUnit: String = "",
    @SerializedName("formContent") val formContent: String? = null,
    @SerializedName("signatureFields") val signatureFields: List<SignatureField>? = null,
) : Parcelable

/** The main attachment (正文) of a document. */
@Parcelize
data class DocMainAttachment(
    @SerializedName("attachmentId") var attachmentId: String? = null,
    @SerializedName("link") var link: String = "",
    @SerializedName("name") var name: String = "",
) : Parcelable
