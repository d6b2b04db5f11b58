/*
 * Describes one article: title, author, intro, body text, image, dates, hit count and id, plus two
 * flags for attention and recommendation. Data holds a list of these for one page of results.
 */
package obdevex.com.cn.knowwater.bean.newsContent;

public class Content {
	private String articlemodifydate;
	private String author;
	private String content;
	/**
	 * An int, so an unset count reads as 0 rather than missing.
	 */
	private int hits;
	private int id;
	private String image;
	private String intro;
	/**
	 * Primitive, so it defaults to false when never set.
	 */
	private boolean isattention;
	private boolean isrecommend;
	private String modifydate;
	private String pristinename;
	private String title;

	public void setArticlemodifydate(String articlemodifydate) {
		this.articlemodifydate = articlemodifydate;
	}
	public String getArticlemodifydate() {
		return articlemodifydate;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}
	public int getHits() {
		return hits;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIntro() {
		return intro;
	}

	public void setIsattention(boolean isattention) {
		this.isattention = isattention;
	}
	/**
	 * Boolean getters use the get prefix rather than is, so bean-style tools that look for
	 * isIsattention will not find them.
	 */
	public boolean getIsattention() {
		return isattention;
	}

	public void setIsrecommend(boolean isrecommend) {
		this.isrecommend = isrecommend;
	}
	public boolean getIsrecommend() {
		return isrecommend;
	}

	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	public String getModifydate() {
		return modifydate;
	}

	public void setPristinename(String pristinename) {
		this.pristinename = pristinename;
	}
	public String getPristinename() {
		return pristinename;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
}
