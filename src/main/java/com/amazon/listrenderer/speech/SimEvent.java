/*
 * Value holder pairing a Header with a string payload and an int flags field, with equality and
 * hashing over all three.
 */
package com.amazon.listrenderer.speech;

import com.amazon.listrenderer.speech.utils.Header;

public class SimEvent {
	
	public Header header;
	public String payload;
	public int flags;
	
	public SimEvent(Header header, String payload) {
		this.header = header;
		this.payload = payload;
		// Flags default to -1 when not given, so an event built this way differs from one built
		// with explicit flags 0.
		this.flags = -1;
	}
	
	public SimEvent(Header header, String payload, int flags) {
		this.header = header;
		this.payload = payload;
		this.flags = flags;
	}

	@Override
	public String toString() {
		// Needs a non-null header; the payload prints as null when absent.
		return header.getNamespace() + "_" + header.getName() + " " + payload;
	}

	@Override
	public int hashCode() {
		// Standard 17/31 combination; for a null header, null payload and flags -1 it gives
		// 31*(31*(31*17)) - 1 = 506446.
		final int prime = 31;
		int result = 17;
		result = prime * result + ((header == null) ? 0 : header.hashCode());
		result = prime * result + ((payload == null) ? 0 : payload.hashCode());
		result = prime * result + flags;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		// Exact class match, so this equals rejects a subclass instance.
		if (this.getClass() != obj.getClass()) {
			return false;
		}

		SimEvent other = (SimEvent)obj;
		if (!compare(this.header, other.header)) {
			return false;
		}
		if (!compare(this.payload, other.payload)) {
			return false;
		}
		if (this.flags != other.flags) {
			return false;
		}
		
		return true;
	}
	
	private static boolean compare(Object obj1, Object obj2) {
		if (obj1 == null) {
			return (obj2 == null);
		} else {
			return (obj1.equals(obj2));
		}
	}
}
