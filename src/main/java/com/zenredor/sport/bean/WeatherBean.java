/*
 * Serializable data holder for the home-page weather card. Every value, including date and
 * temperature, is kept as a String, so nothing here parses or formats it.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 首页天气：城市天气 id、日期、气温、天气和图标地址
 */
public class WeatherBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String wid;
	private String date;
	private String temperature;
	private String weather;
	/**
	 * Only the icon address is stored; loading the image is left to the caller.
	 */
	private String weatherUrl;

	public WeatherBean() {
		super();
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeatherUrl() {
		return weatherUrl;
	}

	public void setWeatherUrl(String weatherUrl) {
		this.weatherUrl = weatherUrl;
	}

}
