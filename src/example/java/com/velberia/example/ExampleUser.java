package com.velberia.example;

/**
 * A row of the example_user table, as the local cache keeps it.
 */
public class ExampleUser {
	private Integer id;
	private String userName;
	private String city;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
