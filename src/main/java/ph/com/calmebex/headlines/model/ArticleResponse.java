/*
 * Carries one page of articles from a feed call; the callbacks stamp a category number and an
 * article-or-video mode on it before posting it to the event bus.
 */
package ph.com.calmebex.headlines.model;

import java.util.List;

public class ArticleResponse {

	public final static int RESPONSE_MODE_ARTICLE = 0;
	public final static int RESPONSE_MODE_VIDEO = 1;

	private List<Article> data;

	private ArticleError error;

	private int listCategory;

	/**
	 * Zero, the default, equals RESPONSE_MODE_ARTICLE.
	 */
	private int mode;

	public ArticleError getError() {
		return error;
	}

	public void setData(List<Article> data) {
		this.data = data;
	}

	public List<Article> getData() {
		return data;
	}

	public void setListCategory(int category) {
		this.listCategory = category;
	}

	public int getListCategory(){
		return this.listCategory;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
