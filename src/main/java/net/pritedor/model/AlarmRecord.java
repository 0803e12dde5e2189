/*
 * Immutable value holding one timeline row's card number, date, reader number and status, as the
 * strings it was built with.
 */
package net.pritedor.model;

/**
 * One row of the data monitoring timeline: a card event or an alarm. Alarms have an empty card
 * number.
 */
public final class AlarmRecord {
	private final String cardNumber;
	private final String date;
	private final String readerNumber;
	private final String status;

	/**
	 * Stores the arguments as given, with no checks, so a null passed in comes back from its
	 * getter.
	 */
	public AlarmRecord(String cardNumber, String date, String readerNumber, String status) {
		this.cardNumber = cardNumber;
		this.date = date;
		this.readerNumber = readerNumber;
		this.status = status;
	}

	public final String getCardNumber() {
		return cardNumber;
	}

	public final String getDate() {
		return date;
	}

	/** Same value as getDate. */
	public final String getTime() {
		return date;
	}

	public final String getReaderNumber() {
		return readerNumber;
	}

	public final String getStatus() {
		return status;
	}

	/** Same value as getStatus. */
	public final String getEventType() {
		return status;
	}
}
