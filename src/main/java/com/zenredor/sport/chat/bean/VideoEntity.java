/*
 * Public-field holder for one video: ID, title, file path, duration in seconds and size. The
 * constructor sets nothing.
 */
package com.zenredor.sport.chat.bean;

public class VideoEntity {

	public int ID;
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 文件路径
	 */
	public String filePath;

	/**
	 * 时长(s)
	 */
	public int duration;

	/**
	 * 文件大小
	 */
	public int size;

	public VideoEntity() {
	}

}
