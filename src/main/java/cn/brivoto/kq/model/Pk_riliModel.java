/*
 * Extends BaseModel with ranking data: several lists of Pk_rilitimeModel rows, one
 * Pk_rilitimeModel for my_rank, text counts and ranks, and two day fields. It only stores and
 * returns values. Every field starts null, and list setters keep the caller's reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class Pk_riliModel extends BaseModel {

	private String mypartakecount;
	/**
	 * my_rank is a single row of the same type as the list entries; it is not taken from or
	 * checked against rank_records.
	 */
	private Pk_rilitimeModel my_rank;

	public Pk_rilitimeModel getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(Pk_rilitimeModel my_rank) {
		this.my_rank = my_rank;
	}

	public String getMypartakecount() {
		return mypartakecount;
	}

	public void setMypartakecount(String mypartakecount) {
		this.mypartakecount = mypartakecount;
	}

	private List<Pk_rilitimeModel> rank_records;

	public List<Pk_rilitimeModel> getRank_records() {
		return rank_records;
	}

	public void setRank_records(List<Pk_rilitimeModel> rank_records) {
		this.rank_records = rank_records;
	}

	private String monday;

	private String sunday;

	/**
	 * socre, records_socre, records_number, rank_records and records are five independent lists of
	 * the same row type; any may be null while the others are filled.
	 */
	private List<Pk_rilitimeModel> socre;

	private String mywinsocre;

	private String mywinnumber;

	private List<Pk_rilitimeModel> records_socre;

	private List<Pk_rilitimeModel> records_number;

	/**
	 * mysocrerank and mynumberrank are text, so sorting or comparing by them needs parsing, since
	 * text order puts 10 before 9.
	 */
	private String mysocrerank;

	private String mynumberrank;

	public String getMonday() {
		return monday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}

	public String getSunday() {
		return sunday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}

	public List<Pk_rilitimeModel> getSocre() {
		return socre;
	}

	public void setSocre(List<Pk_rilitimeModel> socre) {
		this.socre = socre;
	}

	public String getMywinsocre() {
		return mywinsocre;
	}

	public void setMywinsocre(String mywinsocre) {
		this.mywinsocre = mywinsocre;
	}

	public String getMywinnumber() {
		return mywinnumber;
	}

	public void setMywinnumber(String mywinnumber) {
		this.mywinnumber = mywinnumber;
	}

	public List<Pk_rilitimeModel> getRecords_socre() {
		return records_socre;
	}

	public void setRecords_socre(List<Pk_rilitimeModel> records_socre) {
		this.records_socre = records_socre;
	}

	public List<Pk_rilitimeModel> getRecords_number() {
		return records_number;
	}

	public void setRecords_number(List<Pk_rilitimeModel> records_number) {
		this.records_number = records_number;
	}

	public String getMysocrerank() {
		return mysocrerank;
	}

	public void setMysocrerank(String mysocrerank) {
		this.mysocrerank = mysocrerank;
	}

	public String getMynumberrank() {
		return mynumberrank;
	}

	public void setMynumberrank(String mynumberrank) {
		this.mynumberrank = mynumberrank;
	}

	private List<Pk_rilitimeModel> records;

	public List<Pk_rilitimeModel> getRecords() {
		return records;
	}

	public void setRecords(List<Pk_rilitimeModel> records) {
		this.records = records;
	}
}
