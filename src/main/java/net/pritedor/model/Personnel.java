package net.pritedor.model;

/**
 * Holder for one person's record; PersonnelDatabase maps each field to the personnelfiles_table
 * column of the same name and uses card as the key.
 */
public final class Personnel {
	private String card;
	private String name;
	private String phone;
	private String remark;
	/**
	 * Rows that were upgraded from schema version 1 hold the quoted placeholder here.
	 */
	private String password;
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCard() {
		return card;
	}

	public final void setCard(String card) {
		this.card = card;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}
}
