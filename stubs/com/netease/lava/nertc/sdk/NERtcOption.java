// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtcOption
// (options of init: logDir = where the engine writes its logs; the stand-in writes none).
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
}
