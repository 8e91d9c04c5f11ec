// Stand-in for the NetEase NERtc SDK (native engine, not served): com.netease.lava.nertc.sdk.NERtcParameters
// (engine parameters set before init; the key's text is the stand-in's own).
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
    public static final String KEY_VIDEO_ENCODE_MODE = "video_encode_mode";

    private final Map<String, Object> values = new HashMap<>();

    public void set(String key, Object value) {
        values.put(key, value);
    }
}
