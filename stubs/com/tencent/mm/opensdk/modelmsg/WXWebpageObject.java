package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): a web page to share. */
public class WXWebpageObject implements IMediaObject {
    public final String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
