package com.ez.rdz.resources.mainframe.analysis.manager.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains information about a one Component(ASM, PL1, COB, ..) / Mainframe component
 * It hold ID, name, type, connection, project data
 * 
 *
 */
public abstract class ResourceData
{
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2016.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.\n\n";
	public static final String ID = "ID";
	public static final String NAME = "NAME";
	public static final String TYPE_ID = "TYPE_ID";
	public static final String TYPE_NAME = "TYPE_NAME";
	public static final String CONNECTION = "CONNECTION";
	public static final String PROJECT_DATA = "PROJECT_DATA";

	/**
	 * The values map
	 */
	private final Map<String,Object> values = new HashMap<String,Object>();

	/**
	 * Constructor
	 *  
	 * @param id The resource id
	 * @param name The resource name
	 * @param typeID The resource type id
	 * @param typeName The resource type name
	 * @param connection The resource connection name
	 */
	public ResourceData(int id,String name,int typeID,String typeName,String connection){
		// Values are put directly, unlike putValue. A null name, type name or connection is stored
		// as a key with a null value and still appears in getValueNames.
		this.values.put(ID, id);
		this.values.put(NAME, name);
		this.values.put(TYPE_ID, typeID);
		this.values.put(TYPE_NAME, typeName);
		this.values.put(CONNECTION, connection);
	}

	//getters and setters
	/**
	 * Get the id
	 * @return The resource id
	 */
	public int getId(){
		// The constructor always stores an int under ID, so unboxing never meets null.
		return getValue(ID);
	}
	/**
	 * Get the name
	 * @return The resource name
	 */
	public String getName(){
		return getValue(NAME);
	}
	/**
	 * Get the type id
	 * @return The resource type id
	 */
	public int getTypeID(){
		return getValue(TYPE_ID);
	}
	/**
	 * Get the type name
	 * @return The resource type name
	 */
	public String getTypeName(){
		return getValue(TYPE_NAME);
	}

	/**
	 * Get the connection name 
	 * @return The resource connection name
	 */
	public String getConnection(){
		return getValue(CONNECTION);
	}

	/**
	 * Get the project data
	 * @return The resource project data
	 */
	public ProjectData getProjectData(){
		return getValue(PROJECT_DATA);
	}
	/**
	 * ProjectData calls this when a resource is added, removed or cleared. Null unlinks the
	 * resource.
	 */
	void setProjectData(ProjectData projectData){
		putValue(PROJECT_DATA, projectData);
	}
	/**
	 * Get a value
	 * @param name The value name
	 * @return the value
	 */	
	@SuppressWarnings("unchecked")
	public <T> T getValue(String name){
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller. An absent name returns null.
		Object value = values.get(name);
		return (T) value;
	}

	/**
	 * get the value names
	 * @return  the value names
	 */	
	public Set<String> getValueNames()
	{
		Set<String> keySet = values.keySet();
		// This is a read-only view of the live key set.
		return Collections.unmodifiableSet(keySet);
	}
	/**
	 * Put a value; a null value removes the entry
	 * @param name The value name
	 * @param value the newValue
	 */	
	protected void putValue(String name, Object value){
		if (value==null)
		{
			values.remove(name);
		}
		else{
			values.put(name, value);
		}
	}
}
