package cn.wildfirechat.remote;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): the answer to a sent message. */
public interface SendMessageCallback {
    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);
}
