/*
 * A video URL wrapped in a Serializable object.
 */
package com.alnenor.droid.data;

import java.io.Serializable;

public class BarzVideo implements Serializable
{
	public String	videoUrl;
	
	public BarzVideo(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}
}
