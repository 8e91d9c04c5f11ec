package cn.wildfirechat.model;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): an entry of the conversation list. */
public class ConversationInfo {
    public Conversation conversation;

    public ConversationInfo(Conversation conversation) {
        this.conversation = conversation;
    }
}
