package com.pt.tender.bean;

/**
 * A commodity entry: phone holds proId, email proName.
 */
public class Contact2 {
	private String id;
	private String name;
	private String phone;
	private String email;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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
