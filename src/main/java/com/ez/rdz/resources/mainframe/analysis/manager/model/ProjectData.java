package com.ez.rdz.resources.mainframe.analysis.manager.model;

import com.ez.mainframe.model.ProjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains information about a one Mainframe project 
 * It hold the project name, the project info and the resources grouped by class
 * 
 *
 */
public class ProjectData
{
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of Example Software Co.\n5737-B16\n"+"© Copyright Example Software Co. 2003, 2016.\n"+"US Government Users Restricted Rights - Use, duplication or disclosure\n"+"restricted by GSA ADP Schedule Contract with Example Software Co.\n\n";
	/** the map of all the resources list based on the class*/
	private final Map<Class<ResourceData>, Map<Integer, ResourceData>> resourcesByClass = new HashMap<Class<ResourceData>, Map<Integer,ResourceData>>();
	/** The project name */
	private String projectName;
	/** The project info associated with this project */
	private ProjectInfo projectInfo;
	
	/**
	 * Constructor
	 * @param mainframeProjectName
	 * @param projectInfo
	 */
	public ProjectData(String mainframeProjectName, ProjectInfo projectInfo)
	{
		this.projectName = mainframeProjectName;
		this.projectInfo = projectInfo;
	}
	
	/**
	 * Add another resource to the project
	 * @param resourceData - the Resource Data to add
	 */
	public <T extends ResourceData> void addResource(T resourceData)
	{
		// Resources are grouped by exact runtime class, so CICSProgramData instances are kept
		// apart from plain ProgramData ones.
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) resourceData.getClass();
		Map<Integer, T> resourceDataMap = getModifiableMap(clazz);
		// A resource with the same class and id replaces the earlier one. The replaced resource
		// keeps its link to this project.
		resourceDataMap.put(resourceData.getId(), resourceData);
		resourceData.setProjectData(this);
	}
	
	/**
	 * Remove a resource from the project
	 * @param resourceData - the resource to remove
	 */
	public <T extends ResourceData> void removeResource(T resourceData)
	{
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) resourceData.getClass();
		Map<Integer, T> resourceDataMap = getModifiableMap(clazz);
		// Removal is by id, so whichever resource holds that id is dropped, and the given one is
		// unlinked. Removing a class that was never added creates an empty group.
		resourceDataMap.remove(Integer.valueOf(resourceData.getId()));
		resourceData.setProjectData(null);
	}
	/**
	 * Remove all resources of the given class
	 * 
	 * @param clazz the resource class
	 */
	public <T extends ResourceData> void clearResources(Class<T> clazz){
		Map<Integer, T> resourceDataMap = getModifiableMap(clazz);
		// Every resource is unlinked before the group is emptied.
		for(ResourceData resourceData: resourceDataMap.values()){
			resourceData.setProjectData(null);
		}
		resourceDataMap.clear();
	}
	//getters
	public String getProjectName(){return projectName;}
	/** @return the project info associated with this project*/
	public ProjectInfo getProjectInfo(){return projectInfo;}
	/**
	 * Get the resources list
	 * 
	 * @return all the resources of the project
	 */
	public List<ResourceData> getResourceDataList(){
		List<ResourceData> resources = new ArrayList<ResourceData>();
		// The order follows hash map iteration and is not stable. The list is new, but the
		// resources in it are shared.
		for(Class<? extends ResourceData> clazz : resourcesByClass.keySet()){
			Map<Integer,? extends ResourceData> resourceDataMap = getModifiableMap(clazz);
			for(ResourceData resourceData: resourceDataMap.values()){
				resources.add(resourceData);
			}
		}
		return resources;
	}
	/**
	 * Get All the resources by type(class)
	 * 
	 * @param clazz - the class 
	 * @return the modifiable map of the resources of that class, created if missing
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T extends ResourceData> Map<Integer,T> getModifiableMap(Class<T> clazz) {
		// An empty group is created and stored on first use, so even lookups for a class with no
		// resources add a key to resourcesByClass.
		Map<Integer,T> specificResourceMap = (Map<Integer, T>) (Map) resourcesByClass.get(clazz);
		if (specificResourceMap==null)
		{
			specificResourceMap = new HashMap<Integer,T>();
			resourcesByClass.put((Class<ResourceData>) (Class) clazz, (Map<Integer, ResourceData>) (Map) specificResourceMap);
		}
		return specificResourceMap;
	}
	
	/**
	 * get the resources of a specified type
	 * @param clazz The resource type
	 * @return A map of the resources with Resource Id as key
	 */
	public <T extends ResourceData> Map<Integer,T> getResourcesMap(Class<T> clazz){
		// This is a read-only view of the live group, so later additions show through it.
		return Collections.unmodifiableMap(getModifiableMap(clazz));
	}
	
	/**
	 * Search in the resources (based on specified class) all the resources that match the attributeName=value
	 * @param clazz the resource class (IncludeData, DataSetData ...)
	 * @param attributeName the resource's attribute name 
	 * @param value the value to search (if value is null any value will fit (like * in search))
	 * @return a set of resources that match the attributeName=value filter
	 */
	public <T extends ResourceData> Set<T> searchValue(Class<T> clazz,String attributeName,Object value){
		Set<T> resourcesSet = new HashSet<T>();
		for(Map.Entry<Class<ResourceData>, Map<Integer,ResourceData>> entry: resourcesByClass.entrySet())
		{
			// The class must match exactly; subclasses of clazz are not included.
			if(entry.getKey().equals(clazz))
			{
				for(ResourceData resource: entry.getValue().values())
				{
					// Matching uses equals on the stored value, so Integer 5 does not match String
					// "5". A missing attribute matches only a null value.
					if(value==null || value.equals(resource.getValue(attributeName))){
						@SuppressWarnings("unchecked")
						T castResource = (T) resource;
						resourcesSet.add(castResource);
					}
				}
			}
		}
		return resourcesSet;
	}
	
	/**
	 * get the resource data with id , type
	 * @param id - the id of the resource
	 * @param clazz - the type of the resource
	 * @return - the resource with specified id and type
	 */
	public <T extends ResourceData> T getResourceData(int id,Class<T> clazz){		
		// Returns null when no resource of that class has this id.
		return getResourcesMap(clazz).get(id);
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("ProjectData [projectName=").append(projectName).append(", projectInfo=").append(projectInfo).append("]");
		return builder.toString();
	}
}
