package cn.wildfirechat.message;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): a file message: the file's
 * path, name and size in bytes.
 */
public class FileMessageContent extends MessageContent {
    private final String path;
    private final String name;
    private final long size;

    public FileMessageContent(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
