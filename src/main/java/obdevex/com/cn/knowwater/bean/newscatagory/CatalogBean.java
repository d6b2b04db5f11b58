package obdevex.com.cn.knowwater.bean.newscatagory;

/**
 * One article category: image is a path under /app/.
 */
public class CatalogBean {
    private int id;
    private String name;
    /**
     * A relative path; it needs the server's /app/ base before loading.
     */
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
