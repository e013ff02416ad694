package cn.brivoto.kq.model;

/**
 * The reply holding one news article.
 */
public class MatchNewsContentModel extends BaseModel {
	/**
	 * The article sits one level below the reply, and news is null until filled.
	 */
	private MatchNewsContentItmeModel news;

	public MatchNewsContentItmeModel getNews() {
		return news;
	}
}
