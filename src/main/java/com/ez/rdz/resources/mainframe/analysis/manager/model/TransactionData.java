package com.ez.rdz.resources.mainframe.analysis.manager.model;

/**
 * Contains information about a one transaction. 
 * It hold the name, type
 * 
 *
 */
public class TransactionData extends ResourceData {
		
	/**
	 * Constructor
	 * @param id - the Resource Manager id of the transaction  
	 * @param name - the name of transaction
	 * @param typeName - the type name of the transaction
	 * @param connection - the connection name
	 */
	public TransactionData(int id, String name,String typeName, String connection) {
		// Transactions always get type id 0.
		super(id,name,0,typeName,connection);
	}

	/**
	 * Project data prints only its name and info, not its resources, so printing it here does not
	 * recurse.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("TransactionData [id=").append(getId())
			.append(", name=").append(getName())
			.append(", typeName=").append(getTypeName())
			.append(", connection=").append(getConnection())
			.append(", projectData=").append(getProjectData())
			.append("]");
		
		return builder.toString();
	}
}
