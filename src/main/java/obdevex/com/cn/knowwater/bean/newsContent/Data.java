/*
 * Wraps one page of Content items together with its page number, page size, total item count and
 * total page count. The counts are only stored: the class computes nothing from them and does not
 * check them against the list.
 */
package obdevex.com.cn.knowwater.bean.newsContent;

import java.util.List;

public class Data {
	private List<Content> content;
	private int pagenumber;
	private int pagesize;
	private int total;
	private int totalpages;

	public void setContent(List<Content> content) {
		this.content = content;
	}
	public List<Content> getContent() {
		return content;
	}

	public void setPagenumber(int pagenumber) {
		this.pagenumber = pagenumber;
	}
	public int getPagenumber() {
		return pagenumber;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public int getPagesize() {
		return pagesize;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}

	public void setTotalpages(int totalpages) {
		this.totalpages = totalpages;
	}
	public int getTotalpages() {
		return totalpages;
	}
}
