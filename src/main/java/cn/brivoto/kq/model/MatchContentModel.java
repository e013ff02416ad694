package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * Activity or content object of a match; no field of it is read.
 */
public class MatchContentModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps it serializable and readable even with no fields.
	 */
	private static final long serialVersionUID = 4271195362780451137L;
}
