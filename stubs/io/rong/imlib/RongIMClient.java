// Stand-in for the RongCloud IM SDK (native engine, not served): io.rong.imlib.RongIMClient,
// with only the members the SDK code calls. There is no IM server: a token stands for the IM
// user id it names, connecting succeeds at once (on the calling thread) for any non-empty token,
// and the connection lives in this JVM until logout.
package io.rong.imlib;

import android.content.Context;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, int timeLimitSeconds, ConnectCallback callback) {
        connect(token, callback);
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
            return;
        }
        INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        INSTANCE.currentUserId = token;
        callback.onSuccess(token);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { UNCONNECTED, CONNECTED }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    /** Why a connect failed; the stand-in only rejects an empty token. */
    public enum ConnectionErrorCode {
        TOKEN_INCORRECT(1);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        OPENED(0);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
