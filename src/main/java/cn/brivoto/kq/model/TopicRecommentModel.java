package cn.brivoto.kq.model;

/**
 * The reply to posting a topic comment: the new comment's id.
 */
public class TopicRecommentModel extends BaseModel {
	/**
	 * The field is null until filled.
	 */
	private String id;

	public String getId() {
		return id;
	}
}
