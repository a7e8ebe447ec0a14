package com.ez.rdz.resources.mainframe.analysis.manager.model;

/**
 * Contains information about a one program 
 * It hold the name, ancestor, type
 * 
 *
 */
public class CICSProgramData extends ProgramData {
	public static final String COPYRIGHT =
		    "Licensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2018.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.";
	
	private static final String PATH="path";
	
	/**
	 * Constructor
	 *  
 	 * @param programData - the program values, the path is at index 7
	 */
	public CICSProgramData(String[] programData) {	
		super(programData);
		// The array needs at least eight entries. Index 7 holds the path; ProgramData reads the
		// earlier entries.
		putValue(PATH,programData[7]);
	}
	
	/**
	 * Get the display name for the program
	 * 
	 * In case of two programs with the same name we will need to display as name also the path, 
	 * - we look to the previous for the path and also the previous name for same prog name
	 * - if found we will use the NAME (path)
	 * 
	 * @param prevElement - the previous program info - to see if same name
	 * @return the name to be displayed
	 */
	public String getDisplayName(Object prevElement)
	{
		String name = getValue(NAME);
		if (prevElement!=null)
		{
			// Only the immediately previous element is compared, so it must be a CICSProgramData
			// attached to a project. Only the later of two adjacent same-named programs gets the
			// path.
			CICSProgramData prevProgramData = (CICSProgramData) prevElement;
			String prevPrj = prevProgramData.getProjectData().getProjectName();
			String currentPrj = getProjectData().getProjectName();
			if (currentPrj.equals(prevPrj))
			{
				String prevName = prevProgramData.getValue(NAME);
				if (name.equalsIgnoreCase(prevName))
				{
					String path = getValue(PATH);
					// Names match ignoring case, so PROGA followed by proga with path /lib shows
					// as "proga (/lib)".
					name = name + " ("+path+")";
				}
			}
		}
		return name;
	}
	
	public String getPath(){
		return getValue(PATH);
	}
}
