package obdevex.com.cn.knowwater.bean.newsContent;

/**
 * Reply of article/list and article/list/new for the news category: one page of articles.
 */
public class NewsListBean {
    /**
     * Both article endpoints share this shape, so this one class reads either reply.
     */
    private Data data;

    public Data getData() {
        return data;
    }
}
