/*
 * Property keys and text markers; fields in an interface are implicitly public static final, so
 * classes implementing it use them unqualified.
 */
package com.ibm.team.enterprise.common;

public interface IEnterprisePropertyConstants {
	
	public static final String ENTERPRISE_BASE_NAMESPACE = "team.enterprise"; //$NON-NLS-1$
	/**
	 * Concatenating two constants yields a compile-time constant, here
	 * "team.enterprise.build.changes.ignoreForDependencyBuild", which is inlined into callers at
	 * compile time.
	 */
	public static final String PROPERTY_IGNORE_FOR_BUILD = ENTERPRISE_BASE_NAMESPACE + ".build.changes.ignoreForDependencyBuild"; //$NON-NLS-1$
	public static final String LANGUAGE_DEFINITION_KEY = ENTERPRISE_BASE_NAMESPACE + ".language.definition"; //$NON-NLS-1$
	public static final String RESOURCE_DEFINITION_KEY = ENTERPRISE_BASE_NAMESPACE + ".resource.definition"; //$NON-NLS-1$
	/**
	 * Ends with a dot so a variable name appends directly, e.g. USER_VARIABLE_PREFIX + "X" gives
	 * "team.enterprise.build.var.X".
	 */
	public static final String USER_VARIABLE_PREFIX  = ENTERPRISE_BASE_NAMESPACE + ".build.var."; //$NON-NLS-1$
	public static final String BUILD_ALWAYS_LOAD = ENTERPRISE_BASE_NAMESPACE + ".build.alwaysload"; 
	public static final String PROPERTY_SOURCE_LIBRARY = ENTERPRISE_BASE_NAMESPACE + ".source.library";
	public static final String PROPERTY_OBJECT_LIBRARY = ENTERPRISE_BASE_NAMESPACE + ".object.library";
	public static final String  PROPERTY_LINK_FILE_EXTENSION = ".eelnk"; //$NON-NLS-1$ 
	/**
	 * Built on PROPERTY_LINK_FILE_EXTENSION, giving ".PGM.eelnk"; the SRVPGM key below gives
	 * ".SRVPGM.eelnk".
	 */
	public static final String  PROPERTY_LINK_FILE_PGM_EXTENSION = ".PGM" + PROPERTY_LINK_FILE_EXTENSION; //$NON-NLS-1$
	public static final String  PROPERTY_LINK_FILE_SRVPGM_EXTENSION = ".SRVPGM" + PROPERTY_LINK_FILE_EXTENSION; //$NON-NLS-1$
	/**
	 * Each prefix ends in "=", so the value follows directly, e.g. HOST_NAME_PREFIX + "h" gives
	 * "HOST_NAME=h".
	 */
	public static final String HOST_NAME_PREFIX = "HOST_NAME="; //$NON-NLS-1$
	public static final String USER_ID_PREFIX = "USER_ID="; //$NON-NLS-1$
	public static final String TEMP_LIBRARY_PREFIX = "TEMP_LIBRARY="; //$NON-NLS-1$
	public static final String OBJECT_LIBRARY_PREFIX = "OBJECT_LIBRARY="; //$NON-NLS-1$
	public static final String OBJECT_NAME_PREFIX = "OBJECT_NAME="; //$NON-NLS-1$
	public static final String OBJECT_TYPE_PREFIX = "OBJECT_TYPE="; //$NON-NLS-1$
	/**
	 * A bare marker with no "=", unlike the prefixes above.
	 */
	public static final String HEADER_END = "_header_end_"; //$NON-NLS-1$
}
