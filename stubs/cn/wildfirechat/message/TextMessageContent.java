package cn.wildfirechat.message;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): a text message. */
public class TextMessageContent extends MessageContent {
    private final String content;

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
