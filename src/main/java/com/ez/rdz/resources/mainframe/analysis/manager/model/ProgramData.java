/*
 * Holds one program as a resource, adding its ancestor name and an occurrence id to the shared
 * value map of ResourceData. Instances come from a positional string row, which CICSProgramData
 * extends with a path at index 7, or from typed arguments that set no occurrence id. Equality
 * covers every stored field and the owning project, while the hash leaves out the occurrence id.
 */
package com.ez.rdz.resources.mainframe.analysis.manager.model;

/**
 * Contains information about a one program 
 * It hold the name, ancestor, type
 * 
 *
 */
public class ProgramData extends ResourceData {
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2016.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.\n\n";
	
	public static final String ANCESTOR = "ANCESTOR";
	public static final String OCCURID = "OCCURID";


	/**
	 * Row layout is 0 id, 1 name, 2 ancestor, 3 type id, 4 type name, 5 connection, 6 occurrence
	 * id. Cells 0 and 3 go through Integer.parseInt, and a row shorter than seven throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ProgramData(String[] programData) {
		super(Integer.parseInt(programData[0]), programData[1], Integer.parseInt(programData[3]), programData[4], programData[5]);
		
		putValue(ANCESTOR, programData[2]);
		putValue(OCCURID, programData[6]);
	}
	
	@Override
	public int getId() {
		return super.getId();
	}
	/**
	 * Constructor
	 *  
 	 * @param id
 	 * @param name
	 * @param ancestor
	 * @param typeID
	 * @param typeName
	 * @param connection
	 */
	public ProgramData(int id, String name, String ancestor, int typeID, String typeName, String connection) {
		// No OCCURID entry is stored here, so getOccurID returns null, and two such programs with
		// matching other fields are equal.
		super(id, name, typeID, typeName, connection);
		putValue(ANCESTOR, ancestor);
	}
	
	public String getAncestorName()
	{
		return getValue(ANCESTOR);
	}

	/**
	 * Leaving out the occurrence id keeps the hash consistent with equals, since equal programs
	 * also agree on every field hashed here; programs differing only in occurrence id share a hash
	 * but are not equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getAncestorName() == null) ? 0 : getAncestorName().hashCode());
		result = prime * result + ((getConnection() == null) ? 0 : getConnection().hashCode());
		result = prime * result + (getId());
		result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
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
		// The instanceof test also accepts CICSProgramData, whose path value is not compared here,
		// so two CICS programs differing only in path are equal.
		if (!(obj instanceof ProgramData)) {return false;}
		
		final ProgramData other = (ProgramData) obj;
		if (getAncestorName() == null) 
		{
			if (other.getAncestorName() != null) {return false;}
		} 
		else if (!getAncestorName().equals(other.getAncestorName())) {return false;}
		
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
		if (getOccurID() == null) 
		{
			if (other.getOccurID() != null) {return false;}
		} 
		else if (!getOccurID().equals(other.getOccurID())) {return false;}

		
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("ProgramData [id=").append(getId())
			.append(", name=").append(getName())
			.append(", ancestor=").append(getAncestorName())
			.append(", typeID=").append(getTypeID())
			.append(", typeName=").append(getTypeName())
			.append(", connection=").append(getConnection())
			.append(", projectData=").append(getProjectData())
			.append("]");
		
		return builder.toString();
	}
	
	/**
	 * Returns null when no occurrence id was stored, as with the typed constructor or a null cell
	 * 6.
	 */
	public String getOccurID(){
		return getValue(OCCURID);
	}
}
