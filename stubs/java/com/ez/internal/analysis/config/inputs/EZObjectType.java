package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host's analysis input: a kind of object, its name, properties and entity id. */
public class EZObjectType {

	private final String type;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
	private String name;
	private EZEntityID entID;

	public EZObjectType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEntID(EZEntityID entID) {
		this.entID = entID;
	}

	@Override
	public String toString() {
		return type + " [name=" + name + ", properties=" + properties + ", segments=" + entID + "]";
	}
}
