/*
 * Plain holder for six private strings and an int state, with an empty constructor.
 */
package com.melrevo.football;

public class BeanPersonalActivity {
	private String id, time, team1_name, team2_name, title, u_subject;
	private int state;

	public BeanPersonalActivity() {
		super();
	}

}
