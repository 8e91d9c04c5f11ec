package cn.wildfirechat.message;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): an image message; localPath
 * is the image's local path or uri, remoteUrl its remote url once uploaded.
 */
public class ImageMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;

    public ImageMessageContent(String localPath) {
        this.localPath = localPath;
    }
}
