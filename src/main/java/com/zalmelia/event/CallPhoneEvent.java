/*
 * Immutable event carrying a phone number and its single Call action, both fixed at construction.
 */
package com.zalmelia.event;

public class CallPhoneEvent {

	private String phone;
	private Event event;

	public CallPhoneEvent(String phone, Event event) {
		this.phone = phone;
		this.event = event;
	}

	public enum Event{
		Call
	}

	public Event getEvent() {
		return event;
	}

	public String getPhone(){
		return phone;
	}
}
