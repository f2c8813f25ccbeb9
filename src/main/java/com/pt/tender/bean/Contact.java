/*
 * Serializable record of one enterprise contact's fields, all strings with no checks, so an
 * instance can travel between screens inside an Intent.
 */
package com.pt.tender.bean;

import java.io.Serializable;

/**
 * An enterprise contact; passed in Intent extra "contact".
 */
public class Contact implements Serializable {
	private String contactId;
	private String sex;
	private String name;
	/**
	 * roleName and roleId are stored independently, so the code that fills them must keep them
	 * consistent.
	 */
	private String roleName;
	private String roleId;
	private String address;
	/**
	 * mobile and phone are separate fields; nothing here requires either one to be set or
	 * formatted.
	 */
	private String mobile;
	private String other;
	private String phone;
	private String email;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
