/*
 * String keys, most spelled as fully qualified class names, so each equals Class.getName() of that
 * type and reaches the same EnterpriseThreadCache subcache as enableSubcache(Class).
 */
package com.ibm.team.enterprise.common;

public final class EnterpriseThreadCacheConstants {
	
	public static final String IServerSideSystemDefinitionService = "com.ibm.team.enterprise.systemdefinition.service.IServerSideSystemDefinitionService";  //$NON-NLS-1$
	public static final String DeliveryContext = "com.ibm.team.enterprise.internal.promotion.common.DeliveryContext";  //$NON-NLS-1$
	public static final String IPromotionService="com.ibm.team.enterprise.promotion.common.IPromotionService"; //$NON-NLS-1$
	public static final String IPackagingService="com.ibm.team.enterprise.packaging.common.IPackagingService"; //$NON-NLS-1$
	public static final String IEnterpriseBuildPreprocService = "com.ibm.team.enterprise.services.common.utils.VersionableCacheUtility";  //$NON-NLS-1$
	/**
	 * A short label rather than a class name, so it can never match a Class-based subcache key.
	 */
	public static final String Cache_Key_VersionableCache = "VersionableCacheUtility";  //$NON-NLS-1$
}
