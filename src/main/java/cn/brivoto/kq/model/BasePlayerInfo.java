/*
 * Pairs a player's nickname and face image. Both are set only through the constructor, and there
 * are getters but no setters.
 */
package cn.brivoto.kq.model;

/**
 * 球员
 */
public class BasePlayerInfo {
	
	private String nickname;
	private String faceimg;
	public BasePlayerInfo(String nickname,String faceimg) {
		super();
		this.nickname = nickname;
		this.faceimg = faceimg;
	}
	public String getNickname() {
		return nickname;
	}
	public String getFaceimg() {
		return faceimg;
	}
	
	
	
}
