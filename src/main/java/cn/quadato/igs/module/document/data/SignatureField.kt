package cn.quadato.igs.module.document.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** A signature field of a document's form: shown ones are listed by sortIndex, their values read from formContent under fieldKey. */
@Parcelize
data class SignatureField(
    @SerializedName("fieldId") val fieldId: String? = null,
    @SerializedName("fieldKey") val fieldKey: String = "",
    @SerializedName("fieldName") val fieldName: String = "",
    @SerializedName("displayName") val displayName: String = "",
    @SerializedName("sortIndex") val sortIndex: Int = 0,
    @SerializedName("isShown") val isShown: Boolean = false,
) : Parcelable
