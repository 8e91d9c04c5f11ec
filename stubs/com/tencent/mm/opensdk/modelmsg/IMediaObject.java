package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): what a shared message carries. */
public interface IMediaObject {
}
