/*
 * Carries document options with a type and optional business type, named for Gson and parcelable
 * between Android components.
 */
package cn.quadato.igs.module.document.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists and omitted JSON fields keep
 * these defaults.
 */
@Parcelize
data class DocOptionParams(
    @SerializedName("options")
    var docOptions: List<DocOption> = emptyList(),
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("businessType")
    var businessType: Int? = null,
) : Parcelable
