package com.pt.tender.bean;

/**
 * An industry; GrabFragment also uses it for an advert (name=content, code=seqNo, parentId=thumb).
 */
public class Industry {
	private String name;
	private String code;
	private String parentId;

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
