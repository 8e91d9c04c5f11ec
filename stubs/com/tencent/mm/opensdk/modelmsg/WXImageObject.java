package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): a picture to share, as its file's bytes. */
public class WXImageObject implements IMediaObject {
    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
