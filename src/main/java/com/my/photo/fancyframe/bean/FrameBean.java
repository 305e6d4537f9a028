/*
 * Serializable value for one frame: its drawable resource id, its thumbnail resource id and its
 * title. Only the three-argument constructor sets the fields; the no-argument one leaves both ids
 * at 0 and the title null.
 */
package com.my.photo.fancyframe.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FrameBean implements Serializable {
	private int frameRes;
	private int thumbRes;
	private String title;

	public FrameBean() {
		super();
	}

	public FrameBean(int frameRes, int thumbRes,String title) {
		super();
		this.frameRes = frameRes;
		this.thumbRes= thumbRes;
		this.title = title;
	}

	public int getThumbRes() {
		return thumbRes;
	}

	public int getFrameRes() {
		return frameRes;
	}

	public String getTitle() {
		return title;
	}

}
