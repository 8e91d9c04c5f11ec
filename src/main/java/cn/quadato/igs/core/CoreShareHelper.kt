package cn.quadato.igs.core

import android.app.Activity
import android.net.Uri
import cn.quadato.igs.router.Router
import cn.quadato.igs.ui.AppControlManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Shares a page (or a picture): forwarded in the app's IM, or sent to WeChat. */
class CoreShareHelper private constructor() {
    companion object {
        private val instance = CoreShareHelper()

        @JvmStatic
        fun getInstance(): CoreShareHelper = instance

        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    /** To the IM forward picker, with the page as a text. */
    fun shareForward(activity: Activity, title: String, url: String) {
        Router.openShare(activity, Uri.parse("quadato://page/im/forward"), null, "text/plain", "$title $url")
    }

    /** To a WeChat chat (WEI_XIN_FRIEND) or the moments (WEI_XIN_CIRCLE), with the page registered for url. */
    fun shareToWeChat(activity: Activity, title: String, url: String, type: AppControlManager.FunctionControl) {
        val page = AppControlManager.getInstance().getWebJsControl(url)
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = page?.title ?: title
        message.description = page?.description
        send(activity, message, type)
    }

    /** The picture at uri, as an image message, to a WeChat chat (WEI_XIN_FRIEND) or the moments (WEI_XIN_CIRCLE). */
    fun shareImageToWeChat(activity: Activity, uri: Uri, type: AppControlManager.FunctionControl) {
        send(activity, WXMediaMessage(WXImageObject(activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() })), type)
    }

    private fun send(activity: Activity, message: WXMediaMessage, type: AppControlManager.FunctionControl) {
        val req = SendMessageToWX.Req()
        req.message = message
        req.scene = if (type == AppControlManager.FunctionControl.WEI_XIN_CIRCLE) SendMessageToWX.Req.WXSceneTimeline
        else SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID).sendReq(req)
    }
}
