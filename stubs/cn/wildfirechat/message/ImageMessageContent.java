package cn.wildfirechat.message;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): an image message; e is the
 * image's local path or uri, f its remote url once uploaded.
 */
public class ImageMessageContent extends MessageContent {
    public String e;
    public String f;

    public ImageMessageContent(String localPath) {
        this.e = localPath;
    }
}
