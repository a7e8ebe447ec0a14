/*
 * Holds one JCL job as a resource with a fixed type id of 22 and type name "JCL", its member name
 * in the shared value map, and a deleted flag kept as a plain field. It is built from a positional
 * string row or from typed arguments. It compares and hashes on its stored values and owning
 * project, but not on the deleted flag.
 */
package com.ez.rdz.resources.mainframe.analysis.manager.model;

public class JobData extends ResourceData
{
	public static final String COPYRIGHT =
	    "\n\nLicensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2016.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.\n\n";

	public static final String MEMBER_NAME = "MEMBER_NAME";
	/**
	 * Only the row constructor sets this; the typed constructor leaves it false.
	 */
	boolean deleted = false;
	
	public JobData(String[] jobData) {
		// Row layout is 0 id, 1 name, 2 member name, 3 connection, 4 status. Only cell 0 is
		// parsed, so a non-numeric id throws NumberFormatException.
		super(Integer.parseInt(jobData[0]), jobData[1], 22, "JCL", jobData[3]);
		
		// Any status other than exactly "1" counts as deleted: "1" gives false, while "0", "" or
		// null give true.
		deleted = !"1".equals(jobData[4]);
		putValue(MEMBER_NAME, jobData[2]);
	}

	public JobData(int id, String name, String memberName, String connection) {
		super(id, name, 22, "JCL", connection);
		
		putValue(MEMBER_NAME, memberName);
	}
	
	@Override
	public int getId() {
		return super.getId();
	}
	
	public String getMemberName(){
		return getValue(MEMBER_NAME);
	}

	/**
	 * A null member name is never stored, since putValue drops null, so it hashes as 0 and reads
	 * back as null.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getConnection() == null) ? 0 : getConnection().hashCode());
		result = prime * result + (getId());
		result = prime * result + ((getMemberName() == null) ? 0 : getMemberName().hashCode());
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
		if (!(obj instanceof JobData)) {return false;}
		
		final JobData other = (JobData) obj;
		if (getConnection() == null) 
		{
			if (other.getConnection() != null) {return false;}
		} 
		else if (!getConnection().equals(other.getConnection())) 
		{
			return false;
		}
		if (getId() != other.getId()) {return false;}
		if (getMemberName() == null) 
		{
			if (other.getMemberName() != null) {return false;}
		} 
		else if (!getMemberName().equals(other.getMemberName())) {return false;}
		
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
		
		return true;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("JobData [id=").append(getId())
			.append(", name=").append(getName())
			.append(", typeID=").append(getTypeID())
			.append(", typeName=").append(getTypeName())
			.append(", connection=").append(getConnection())
			.append(", memberName=").append(getMemberName())
			.append(", projectData=").append(getProjectData())
			.append("]");
		
		return builder.toString();
	}
	public boolean isDeleted() {
		return deleted;
	}
}
