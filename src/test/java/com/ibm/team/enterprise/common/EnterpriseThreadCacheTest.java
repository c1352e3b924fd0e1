/*
 * Tests EnterpriseThreadCache, a per-thread store split into named subcaches that are addressed by
 * a class or by its name. Puts only take effect after the subcache has been enabled on the calling
 * thread. init and clear both discard every subcache, and each test ends with clear so nothing
 * enabled leaks into the next test on the same thread.
 */
package com.ibm.team.enterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class EnterpriseThreadCacheTest {

	private static final String VALUE = "value"; //$NON-NLS-1$

	@After
	public void clear() {
		EnterpriseThreadCache.clear();
	}

	@Test
	public void enabledSubcacheReturnsWhatWasPut() {
		EnterpriseThreadCache.init();
		EnterpriseThreadCache.enableSubcache(EnterpriseThreadCacheTest.class);
		EnterpriseThreadCache.put(EnterpriseThreadCacheTest.class, "key", VALUE); //$NON-NLS-1$
		assertEquals(VALUE, EnterpriseThreadCache.get(EnterpriseThreadCacheTest.class, "key")); //$NON-NLS-1$
		// A class and its getName string address the same subcache.
		assertEquals(VALUE, EnterpriseThreadCache.get(EnterpriseThreadCacheTest.class.getName(), "key")); //$NON-NLS-1$
		assertTrue(EnterpriseThreadCache.isSubcacheEnabled(EnterpriseThreadCacheTest.class.getName()));
	}

	@Test
	public void putsNeedAnEnabledSubcacheOnTheSameThread() throws InterruptedException {
		// Before enableSubcache the put has no effect, so the get returns null instead of failing.
		EnterpriseThreadCache.put("sub", "key", VALUE); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(EnterpriseThreadCache.get("sub", "key")); //$NON-NLS-1$ //$NON-NLS-2$

		EnterpriseThreadCache.enableSubcache("sub"); //$NON-NLS-1$
		EnterpriseThreadCache.put("sub", "key", VALUE); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(VALUE, EnterpriseThreadCache.get("sub", "key")); //$NON-NLS-1$ //$NON-NLS-2$
		// It is seeded with a non-null value so that the null assert below proves the other thread
		// read an empty cache.
		final AtomicReference<Object> seen = new AtomicReference<Object>(VALUE);
		Thread other = new Thread() {
			public void run() {
				seen.set(EnterpriseThreadCache.get("sub", "key")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		other.start();
		other.join();
		assertNull(seen.get());

		// Enabling a subcache that is already enabled starts it empty again and discards the
		// earlier put.
		EnterpriseThreadCache.enableSubcache("sub"); //$NON-NLS-1$
		assertNull(EnterpriseThreadCache.get("sub", "key")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void clearAndInitEmptyEverything() {
		EnterpriseThreadCache.enableSubcache("sub"); //$NON-NLS-1$
		EnterpriseThreadCache.clear();
		assertFalse(EnterpriseThreadCache.isSubcacheEnabled("sub")); //$NON-NLS-1$

		EnterpriseThreadCache.enableSubcache("sub"); //$NON-NLS-1$
		EnterpriseThreadCache.init();
		assertFalse(EnterpriseThreadCache.isSubcacheEnabled("sub")); //$NON-NLS-1$
	}
}
