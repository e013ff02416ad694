/*
 * Wraps a single text periodoftime value, null until setPeriodoftime runs.
 */
package cn.brivoto.kq.model;

public class PeriodofTimeModel {
	private String periodoftime;

	public String getPeriodoftime() {
		return periodoftime;
	}

	public void setPeriodoftime(String periodoftime) {
		this.periodoftime = periodoftime;
	}
}
