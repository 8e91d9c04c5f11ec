package cn.wildfirechat.message;

import java.io.Serializable;

/**
 * Stand-in for the IM client's image-and-text message (cn.wildfirechat, not served): the article,
 * with its title and source.
 */
public class ImgTxtMessageContent extends MessageContent {
    public Article article;

    public static class Article implements Serializable {
        public String title;
        public String source;
    }
}
