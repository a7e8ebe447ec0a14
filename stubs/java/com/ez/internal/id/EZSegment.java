package com.ez.internal.id;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host's entity id segment: the values it was given, shown by toString. */
public abstract class EZSegment {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	protected void put(String name, Object value) {
		values.put(name, value);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + values;
	}
}
