package com.sylato.bean;

/**
 * Temporary account the device creates for a login request.
 */
public class tempUser {
	private String cTempUserName;

	/**
	 * The name is fixed at construction and has no setter.
	 */
	public tempUser(String cTempUserName) {
		this.cTempUserName = cTempUserName;
	}

	public String getcTempUserName() {
		return cTempUserName;
	}
}
