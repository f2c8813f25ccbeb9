/*
 * Role offered for choice, holding name, description, id and state strings.
 */
package com.pt.tender.bean;

/**
 * A user role offered by ChooseRoleActivity.
 */
public class Role {
	private String name;
	private String desc;
	private String roleId;
	/**
	 * state is free text here; no allowed values are checked.
	 */
	private String state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setState(String state) {
		this.state = state;
	}
}
