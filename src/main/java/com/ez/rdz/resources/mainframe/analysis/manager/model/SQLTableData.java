package com.ez.rdz.resources.mainframe.analysis.manager.model;

/**
 * Contains information about a SQL Table.
 * It hold the name, type
 * 
 *
 */
public class SQLTableData extends ResourceData {
		
	/**
	 * Constructor
	 * @param id - the Resource Manager id of the table  
	 * @param name - the name of table
	 * @param typeName
	 * @param connection - the connection name
	 */
	public SQLTableData(int id, String name,String typeName, String connection) {
		// Tables always get type id 0.
		super(id,name,0,typeName,connection);
	}
	/**
	 * Connection and project data are not printed.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SQLTableData");
		builder.append(" [id=").append(getId())
			.append(", name=").append(getName())
			.append(", typeName=").append(getTypeName())
			.append("]");
		
		return builder.toString();
	}
}
