/*
 * Plain holder for one door controller and its linked camera monitor; every value is a String,
 * including ports and channel. ControllerDatabase copies each field to and from the
 * controller_table column of the same name and finds rows by snNumber. The setters store whatever
 * they are given, including null, without checks.
 */
package net.pritedor.model;

public final class Controller {
	private String address;
	private String port;
	private String password;
	/**
	 * ControllerDatabase matches this in its update, lookup and delete queries; updateController
	 * can change it by matching on the previous value passed separately.
	 */
	private String snNumber;
	private String doorName;
	private String monitorAddress;
	/**
	 * Rows carried over by a schema upgrade have the quoted placeholder in this and the three
	 * monitor fields after it.
	 */
	private String monitorNetworkPort;
	private String monitorChannel;
	private String monitorUserName;
	private String monitorPassword;
	private String monitorBrand;

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getPort() {
		return port;
	}

	public final void setPort(String port) {
		this.port = port;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getSnNumber() {
		return snNumber;
	}

	public final void setSnNumber(String snNumber) {
		this.snNumber = snNumber;
	}

	public final String getDoorName() {
		return doorName;
	}

	public final void setDoorName(String doorName) {
		this.doorName = doorName;
	}

	public final String getMonitorAddress() {
		return monitorAddress;
	}

	public final void setMonitorAddress(String monitorAddress) {
		this.monitorAddress = monitorAddress;
	}

	public final String getMonitorNetworkPort() {
		return monitorNetworkPort;
	}

	public final void setMonitorNetworkPort(String monitorNetworkPort) {
		this.monitorNetworkPort = monitorNetworkPort;
	}

	public final String getMonitorChannel() {
		return monitorChannel;
	}

	public final void setMonitorChannel(String monitorChannel) {
		this.monitorChannel = monitorChannel;
	}

	public final String getMonitorUserName() {
		return monitorUserName;
	}

	public final void setMonitorUserName(String monitorUserName) {
		this.monitorUserName = monitorUserName;
	}

	public final String getMonitorPassword() {
		return monitorPassword;
	}

	public final void setMonitorPassword(String monitorPassword) {
		this.monitorPassword = monitorPassword;
	}

	public final String getMonitorBrand() {
		return monitorBrand;
	}

	public final void setMonitorBrand(String monitorBrand) {
		this.monitorBrand = monitorBrand;
	}
}
