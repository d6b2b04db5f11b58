package obdevex.com.cn.knowwater.bean;

/**
 * One of the member's own reviews: artileImage (so spelt) is the article's full image URL,
 * memberImage a path under /app/.
 */
public class ReplyComment {
    private int id;
    private int articleId;
    private String articleTitle;
    /**
     * Spelt as in the reply. Renaming the field or getter breaks the match with the reply's key.
     */
    private String artileImage;
    private String content;
    /**
     * Kept as the text the reply sent; no date is parsed here.
     */
    private String modifyDate;
    private String memberName;
    /**
     * A path, not a URL: it needs the server's /app/ base before it can be loaded.
     */
    private String memberImage;

    public int getId() {
        return id;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArtileImage() {
        return artileImage;
    }

    public String getContent() {
        return content;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberImage() {
        return memberImage;
    }
}
