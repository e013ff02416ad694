/*
 * Plain holder for four private string fields, built with an empty constructor.
 */
package com.melrevo.football;

public class BeanMyMatch {
	private String id, time, title, kind;

	public BeanMyMatch() {
		super();
	}

}
