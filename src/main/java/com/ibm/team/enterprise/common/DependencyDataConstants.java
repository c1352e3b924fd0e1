/*
 * String keys for dependency data: camel-case property names for a source file and, prefixed with
 * dependency, the same kinds of fields for what it depends on, plus dotted setting keys under
 * team.enterprise.
 */
package com.ibm.team.enterprise.common;

public final class DependencyDataConstants {
	
	public static final String PROPERTY_FILE_NAME = "fileName"; //$NON-NLS-1$
	public static final String PROPERTY_COMPONENT_ID = "componentId"; //$NON-NLS-1$
	public static final String PROPERTY_STREAM_ID = "streamId"; //$NON-NLS-1$
	public static final String PROPERTY_FILE_ITEM_ID = "fileItemId"; //$NON-NLS-1$
	public static final String PROPERTY_FILE_PATH = "filePath"; //$NON-NLS-1$
	public static final String PROPERTY_FILE_TYPE = "fileType"; //$NON-NLS-1$
	public static final String PROPERTY_LANGUAGE = "language"; //$NON-NLS-1$
	public static final String PROPERTY_LOGICAL_NAME = "logicalName"; //$NON-NLS-1$
	/**
	 * The dependency-side names below pair with the file-side names above: logicalName with
	 * dependencyLogicalName, fileType with dependencyFileType, filePath with dependencyPath;
	 * dependencyReferenceType has no file-side pair.
	 */
	public static final String PROPERTY_DEPENDENCY = "dependency"; //$NON-NLS-1$
	public static final String PROPERTY_DEPENDENCY_FILE_TYPE = "dependencyFileType"; //$NON-NLS-1$
	public static final String PROPERTY_DEPENDENCY_LOGICAL_NAME = "dependencyLogicalName"; //$NON-NLS-1$
	public static final String PROPERTY_DEPENDENCY_REFERENCE_TYPE = "dependencyReferenceType"; //$NON-NLS-1$
	public static final String PROPERTY_DEPENDENCY_PATH = "dependencyPath"; //$NON-NLS-1$
	/**
	 * These keys are written out in full rather than built from
	 * IEnterprisePropertyConstants.ENTERPRISE_BASE_NAMESPACE, so a change to that namespace does
	 * not reach them.
	 */
	public static final String ALLOW_ENTERPRISE_SCANNING_FOR_STREAM =  "team.enterprise.scan.stream"; //$NON-NLS-1$
	public static final String ENTERPRISE_SCANNING_KEY = "team.enterprise.scan.key"; //$NON-NLS-1$
	public static final String USER_ADDED_DATA_VERSION = "team.enterprise.user.added.data.version"; //$NON-NLS-1$
	public static final String WORKSPACE_LAST_UPDATE = "team.enterprise.workspace.last.update.timestamp"; //$NON-NLS-1$

}
