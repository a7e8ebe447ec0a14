package com.ez.rdz.resources.mainframe.analysis.manager.model;

/**
 * Contains information about a one data set. 
 * It hold the name, type, generation number, member name and library flag
 * 
 *
 */
public class DataSetData extends ResourceData {
		
	/** value name of generation number */
	public static final String GENERATION_NUMBER = "GENERATION_NUMBER";
	/** value name of member name */
	public static final String MEMBER_NAME = "MEMBER_NAME";
	/** value name of IS_LIB flag */
	public static final String IS_LIB = "IS_LIB";
	
	/**
	 * Constructor
	 *  
	 * @param id - the Resource Manager id of the data set  
	 * @param name - the name of data set
	 * @param connection - the connection name
	 * @param generationNumber - the generation number (if data set is a Generation Data Group)
	 * @param typeName - the data set type 
	 * @param memberName - the member name (if data set is a Partitioned Data Set)
	 * @param isLib - flag that determine if this is a library or not
	 */
	public DataSetData(int id, String name, String connection,Integer generationNumber,String typeName,String memberName,String isLib) {
		// Data sets always get type id 0. A null generation number, member name or library flag is
		// left out of the values rather than stored.
		super(id,name,0,typeName,connection);
		putValue(GENERATION_NUMBER,generationNumber);
		putValue(MEMBER_NAME,memberName);
		putValue(IS_LIB,isLib);
	}
	
	public Integer getGenerationNumber(){
		return getValue(GENERATION_NUMBER);
	}

	public String getMemberName(){
		return getValue(MEMBER_NAME);
	}
	
	public String getIsLib(){
		return getValue(IS_LIB);
	}

	/**
	 * Generation number, member name and library flag are not printed. Equals and hashCode are not
	 * overridden, so two instances are equal only when they are the same object.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DataSetData [id=").append(getId())
			.append(", name=").append(getName())
			.append(", typeID=").append(getTypeID())
			.append(", typeName=").append(getTypeName())
			.append(", connection=").append(getConnection())
			.append(", projectData=").append(getProjectData())
			.append("]");
		
		return builder.toString();
	}
}
