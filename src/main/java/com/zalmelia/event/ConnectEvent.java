/*
 * Connection status values, with no fields or behavior beyond the four constants.
 */
package com.zalmelia.event;

public enum ConnectEvent {
		NONE,
		SUCCESS,
		DISABLE,
		FAILED
}
