/*
 * Holds one file's metadata as a parcelable record that Gson maps from server JSON. Its derived
 * properties build the full URL, strip the id prefix from the link, and turn the integer open flag
 * into a boolean.
 */
package cn.quadato.igs.common.attachment

import android.net.Uri
import android.os.Parcelable

import cn.quadato.igs.base.IGSProtocol
import cn.quadato.igs.base.common.Hidden

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Attachment(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("link") var link: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("msg") var msg: String = "",
    @SerializedName("fileType") var fileType: String = "",
    @SerializedName("isOpen") var open: Int = 0,
    @Hidden var localUri: Uri? = null,
    @SerializedName("size")
    var size: String = "",
    @SerializedName("type")
    var type: String = ""
) : Parcelable {
  val fullLink: String
    get() = IGSProtocol.getFullUrl(link)

  /**
   * Removes every "id=" occurrence, so "id=42" becomes "42"; a link without that text comes back
   * unchanged.
   */
  val linkId: String
    get() = link.replace("id=", "")

  /**
   * Only exactly 1 counts as open; 0 or any other value gives false.
   */
  val isOpen: Boolean
    get() = open == 1

  companion object {
    const val TYPE_ONE = "1"
    const val TYPE_TWO = "2"
    const val TYPE_THREE = "3"
    const val TYPE_FOUR = "4"
    const val TYPE_FIVE = "5"
  }
}
