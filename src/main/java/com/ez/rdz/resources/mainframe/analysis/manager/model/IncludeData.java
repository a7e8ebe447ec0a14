/*
 * Holds one include file as a resource: its id, name, type and connection live in the shared value
 * map of ResourceData, plus the type id and name of the program kind it belongs to. Instances are
 * built either from a positional string row or from typed arguments. They compare and hash on
 * every stored field, including the owning project, which ProjectData.addResource sets and
 * removeResource clears.
 */
package com.ez.rdz.resources.mainframe.analysis.manager.model;

public class IncludeData extends ResourceData
{
	public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2016.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.\n\n";

	public static final String PROGRAM_TYPE_ID = "PROGRAM_TYPE_ID";
	public static final String PROGRAM_TYPE_NAME = "PROGRAM_TYPE_NAME";

	/**
	 * Row layout is 0 id, 1 name, 2 type id, 3 type name, 4 program type id, 5 program type name,
	 * 6 connection. Cells 0, 2 and 4 go through Integer.parseInt, so a non-numeric or null cell
	 * throws NumberFormatException, and a row shorter than seven throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public IncludeData(String[] includeData) {
		super(Integer.parseInt(includeData[0]), includeData[1], Integer.parseInt(includeData[2]), includeData[3], includeData[6]);	
		putValue(PROGRAM_TYPE_ID, Integer.parseInt(includeData[4]));
		putValue(PROGRAM_TYPE_NAME, includeData[5]);
	}
	/**
	 * Constructor
	 * 
	 * @param id the id of include file
	 * @param name
	 * @param typeID
	 * @param typeName
	 * @param programTypeID
	 * @param programTypeName
	 * @param connection connection name
	 */
	public IncludeData(int id, String name, int typeID, String typeName, int programTypeID, String programTypeName, String connection) {
		super(id, name, typeID, typeName, connection);
		
		putValue(PROGRAM_TYPE_ID, programTypeID);
		putValue(PROGRAM_TYPE_NAME, programTypeName);
	}
	
	@Override
	public int getId() {
		return super.getId();
	}
	
	/**
	 * Unboxes the stored Integer; both constructors store a boxed int here, so the entry is
	 * present.
	 */
	public int getProgramTypeID(){
		return getValue(PROGRAM_TYPE_ID);
	}

	public String getProgramTypeName(){
		return getValue(PROGRAM_TYPE_NAME);
	}
	
	/**
	 * The project is part of the hash, so an instance's hash changes when it is added to or
	 * removed from a project; it should not be held in a hashed collection across those calls.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getConnection() == null) ? 0 : getConnection().hashCode());
		result = prime * result + (getId());
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
		result = prime * result + (getProgramTypeID());
		result = prime * result + ((getProgramTypeName() == null) ? 0 : getProgramTypeName().hashCode());
		result = prime * result + ((getProjectData() == null) ? 0 : getProjectData().hashCode());
		result = prime * result + (getTypeID());
		result = prime * result + ((getTypeName() == null) ? 0 : getTypeName().hashCode());
		
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {return true;}
		if (obj == null) {return false;}
		if (!(obj instanceof IncludeData)) {return false;}
		
		final IncludeData other = (IncludeData) obj;
		if (getConnection() == null) 
		{
			if (other.getConnection() != null) {return false;}
		} 
		else if (!getConnection().equals(other.getConnection())) 
		{
			return false;
		}
		
		if (getId() != other.getId()) {return false;}
		
		if (getName() == null) 
		{
			if (other.getName() != null) {return false;}
		} 
		else if (!getName().equals(other.getName())) {return false;}
		
		if (getProgramTypeID() != other.getProgramTypeID()) 
		{
			return false;
		} 
		
		if (getProgramTypeName() == null) 
		{
			if (other.getProgramTypeName() != null) {return false;}
		} 
		else if (!getProgramTypeName().equals(other.getProgramTypeName())) 
		{
			return false;
		}
		
		// ProjectData keeps Object.equals, so projects match only when they are the same object or
		// both absent.
		if (getProjectData() == null) 
		{
			if (other.getProjectData() != null) {return false;}
		} 
		else if (!getProjectData().equals(other.getProjectData())) 
		{
			return false;
		}
		
		if (getTypeID() != other.getTypeID()) {return false;} 
		
		if (getTypeName() == null) 
		{
			if (other.getTypeName() != null) {return false;}
		} 
		else if (!getTypeName().equals(other.getTypeName())) {return false;}
		
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("IncludeData [id=").append(getId())
			.append(", name=").append(getName())
			.append(", typeID=").append(getTypeID())
			.append(", typeName=").append(getTypeName())
			.append(", programTypeID=").append(getProgramTypeID())
			.append(", programTypeName=").append(getProgramTypeName())
			.append(", connection=").append(getConnection())
			.append(", projectData=").append(getProjectData())
			.append("]");
		
		return builder.toString();
	}
}
