/*
 * This stub keeps and parcels only content, conversation, messageUid and serverTime; Wildfire's
 * own Message also has sender, direction and status.
 */
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.model.Conversation;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): a message, its content and
 * the conversation where it was sent (set by ChatManager.sendMessage).
 */
public class Message implements Parcelable {
    public MessageContent content;
    public Conversation conversation;
    public long messageUid;
    public long serverTime;

    public Message() {
    }

    protected Message(Parcel in) {
        content = (MessageContent) in.readSerializable();
        conversation = (Conversation) in.readSerializable();
        messageUid = in.readLong();
        serverTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(content);
        dest.writeSerializable(conversation);
        dest.writeLong(messageUid);
        dest.writeLong(serverTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
