/*
 * Serializable container pairing a list of HistorySportData with a list of TodaySportData; setters
 * store the given list references and getters return them, with null until a setter runs.
 */
package com.zenredor.sport.shouhuan.bean;

import java.io.Serializable;
import java.util.List;

public class SportDataBean implements Serializable {

	private List<HistorySportData> history_infos;
	private List<TodaySportData> today_infos;

	public List<HistorySportData> getHistory_infos() {
		return history_infos;
	}

	public void setHistory_infos(List<HistorySportData> history_infos) {
		this.history_infos = history_infos;
	}

	public List<TodaySportData> getToday_infos() {
		return today_infos;
	}

	public void setToday_infos(List<TodaySportData> today_infos) {
		this.today_infos = today_infos;
	}

}
