/*
 * Pins the stored string values of three property constants, two link file extensions and one
 * ignore key, so any change to them fails here.
 */
package com.ibm.team.enterprise.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IEnterprisePropertyConstantsTest {

	@Test
	public void derivedKeysKeepTheirStoredValues() {
		assertEquals(".PGM.eelnk", IEnterprisePropertyConstants.PROPERTY_LINK_FILE_PGM_EXTENSION); //$NON-NLS-1$
		assertEquals(".SRVPGM.eelnk", IEnterprisePropertyConstants.PROPERTY_LINK_FILE_SRVPGM_EXTENSION); //$NON-NLS-1$
		assertEquals("team.enterprise.build.changes.ignoreForDependencyBuild", IEnterprisePropertyConstants.PROPERTY_IGNORE_FOR_BUILD); //$NON-NLS-1$
	}
}
