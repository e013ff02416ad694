/*
 * Extends BaseModel with two text day fields and four lists that all hold Pk_rilitimeModel
 * entries, so the same row type serves each list. Every field is null until set, and setters keep
 * the caller's list reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class OverallModel extends BaseModel {
	private String sunday;
	private String monday;
	
	public String getSunday() {
		return sunday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}

	public String getMonday() {
		return monday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}
	
	/**
	 * pk_socre, guess_socre, brag_socre and wager_socre are independent lists; they may differ in
	 * length, and any one may be null while the others are filled.
	 */
	private List<Pk_rilitimeModel> pk_socre;

	public List<Pk_rilitimeModel> getPk_socre() {
		return pk_socre;
	}

	public void setPk_socre(List<Pk_rilitimeModel> pk_socre) {
		this.pk_socre = pk_socre;
	}
	
	private List<Pk_rilitimeModel> guess_socre;
	 
	public List<Pk_rilitimeModel> getGuess_socre() {
		return guess_socre;
	}

	public void setGuess_socre(List<Pk_rilitimeModel> guess_socre) {
		this.guess_socre = guess_socre;
	}
	
	private List<Pk_rilitimeModel> brag_socre;
	 
	public List<Pk_rilitimeModel> getBrag_socre() {
		return brag_socre;
	}

	public void setBrag_socre(List<Pk_rilitimeModel> brag_socre) {
		this.brag_socre = brag_socre;
	}

	private List<Pk_rilitimeModel> wager_socre;

	public List<Pk_rilitimeModel> getWager_socre() {
		return wager_socre;
	}

	public void setWager_socre(List<Pk_rilitimeModel> wager_socre) {
		this.wager_socre = wager_socre;
	}
}
