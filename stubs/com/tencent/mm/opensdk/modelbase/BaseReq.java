package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK (a sign-in service, not rebuilt): a request to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
