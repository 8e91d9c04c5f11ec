package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK (see WXAPIFactory): WeChat's answer; errCode 0 is success. */
public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
}
