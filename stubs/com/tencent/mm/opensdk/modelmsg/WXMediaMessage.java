package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): a shared message. */
public class WXMediaMessage {
    public final IMediaObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
