/*
 * Common parent of the response models: every subclass inherits the result code and message, plus
 * support rate, against rate and like count. All are strings with plain getters and setters.
 */
package cn.brivoto.kq.model;

public class BaseModel {
	/**
	 * 请求成功与否
	 */
	private String result_code;
	private String message;
	/**
	 * The rates and like count are kept as strings, so any arithmetic on them needs parsing by the
	 * caller first.
	 */
	private String rate_support;
	private String rate_against;
	private String count_like;
	
	public String getRate_support() {
		return rate_support;
	}
	public void setRate_support(String rate_support) {
		this.rate_support = rate_support;
	}
	public String getRate_against() {
		return rate_against;
	}
	public void setRate_against(String rate_against) {
		this.rate_against = rate_against;
	}
	public String getCount_like() {
		return count_like;
	}
	public void setCount_like(String count_like) {
		this.count_like = count_like;
	}
	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	} 
}
