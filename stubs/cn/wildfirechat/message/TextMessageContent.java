package cn.wildfirechat.message;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): a text message; f() is the text. */
public class TextMessageContent extends MessageContent {
    private final String content;

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String f() {
        return content;
    }
}
