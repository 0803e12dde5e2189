/*
 * Serializable holder for one door access code; DoorCodeDatabase stores each field in the
 * doorcode_table column of the same name and uses password as the key.
 */
package net.pritedor.model;

import java.io.Serializable;

public final class DoorCode implements Serializable {
	private String password;
	private String remark;
	private String sn;
	/**
	 * Kept as one String exactly as stored; nothing here parses it.
	 */
	private String doorPermissions;

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getSn() {
		return sn;
	}

	public final void setSn(String sn) {
		this.sn = sn;
	}

	public final String getDoorPermissions() {
		return doorPermissions;
	}

	public final void setDoorPermissions(String doorPermissions) {
		this.doorPermissions = doorPermissions;
	}
}
