package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat open SDK (a sign-in service through the WeChat app, not rebuilt). A
 * WeChat user here always agrees: a sign-in request is answered at once through the app's own
 * callback, the activity <package>.wxapi.WXEntryActivity, with an auth code naming that user
 * ("wxcode:<user>:<n>"); the back end turns the code into the user's open id. A message sent to
 * a chat or the moments is kept in SHARED.
 */
public class WXAPIFactory {
    public static final String WECHAT_USER = "wx_user_1";
    /** What the app sent to WeChat chats and moments. */
    public static final java.util.List<SendMessageToWX.Req> SHARED = new java.util.ArrayList<>();
    private static int issued;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    SHARED.add((SendMessageToWX.Req) req);
                    return true;
                }
                if (!(req instanceof SendAuth.Req)) return false;
                Intent answer = new Intent()
                        .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", 0)
                        .putExtra("_wxapi_sendauth_resp_token", "wxcode:" + WECHAT_USER + ":" + (++issued))
                        .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_sendauth_resp_token")) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
