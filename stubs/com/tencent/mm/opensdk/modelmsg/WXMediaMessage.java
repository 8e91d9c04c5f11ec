package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): a shared message. */
public class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
