/*
 * Plain data holder for one video, with public id, title, file path, duration and size fields.
 */
package cn.brivoto.kq.domain;

/**
 * 视频资源视频
 * 
 */
public class VideoEntity {

	public int ID;
	public String title;
	public String filePath;
	public int duration;
	public int size;
	
	
}
