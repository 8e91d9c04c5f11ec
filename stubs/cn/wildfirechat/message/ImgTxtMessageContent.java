package cn.wildfirechat.message;

import java.io.Serializable;

/**
 * Stand-in for the IM client's image-and-text message (cn.wildfirechat, not served): e holds the
 * article, with b its title and d its source.
 */
public class ImgTxtMessageContent extends MessageContent {
    public Article e;

    public static class Article implements Serializable {
        public String b;
        public String d;
    }
}
