package obdevex.com.cn.knowwater.bean.newscatagory;

import java.util.List;

/**
 * The plain reply: type is "success" or "failure", content the text to show; data holds the
 * categories where the reply lists them.
 */
public class DefaultBean {
    private String type;
    private String content;
    /**
     * Null for replies that list no categories, so check it before iterating.
     */
    private List<CatalogBean> data;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<CatalogBean> getData() {
        return data;
    }
}
