/*
 * Serializable holder for a single share text, read and written by fastjson under the key
 * shareContent through both the getter and the setter.
 */
package com.velralio.android.hybird.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shareContent;

	@JSONField(name = "shareContent")
	public String getShareContent() {
		return shareContent;
	}

	@JSONField(name = "shareContent")
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

}
