/*
 * Checks that the shared table from getInstance merges successive set calls into one table: a key
 * from an earlier call stays, and a repeated key takes the later value.
 */
package com.ibm.team.enterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import org.junit.Test;

public class BuildPropertyTableTest {

	@Test
	public void setMergesIntoTheOneTable() {
		Hashtable<String, String> first = new Hashtable<String, String>();
		first.put("test.a", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		first.put("test.b", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		BuildPropertyTable.getInstance().set(first);
		Hashtable<String, String> second = new Hashtable<String, String>();
		second.put("test.b", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		BuildPropertyTable.getInstance().set(second);

		Hashtable<String, String> table = BuildPropertyTable.getInstance().get();
		// Both get calls must return the very same Hashtable, so every caller shares one live
		// table.
		assertSame(table, BuildPropertyTable.getInstance().get());
		assertEquals("1", table.get("test.a")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("3", table.get("test.b")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
