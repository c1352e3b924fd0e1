/*
 * Exercises EnterpriseLog, whose writer is held per thread, installed by the static init and
 * dropped by clear. The tests expect debug, warn and error to reach that writer only while dual
 * logging is on, each line being a level prefix, a bracketed timestamp and the message. log writes
 * the bare message even when dual logging is off.
 */
package com.ibm.team.enterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class EnterpriseLogTest {

	/**
	 * Regex for the bracketed timestamp with milliseconds after each level prefix; note the space
	 * before the closing bracket.
	 */
	private static final String STAMP = " \\[\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2},\\d{3} \\] "; //$NON-NLS-1$

	private final StringWriter out = new StringWriter();
	private final EnterpriseLog log = new EnterpriseLog(EnterpriseLogTest.class);

	/**
	 * The writer lives in static per-thread state, so each test clears it or the next one would
	 * inherit it.
	 */
	@After
	public void clear() {
		EnterpriseLog.clear();
	}

	@Test
	public void dualLoggingWritesTimestampedLines() {
		EnterpriseLog.init(new PrintWriter(out, true));
		log.setDualLogging(true);
		log.debug("d"); //$NON-NLS-1$
		log.warn("w", new Exception()); //$NON-NLS-1$
		log.error("e"); //$NON-NLS-1$
		assertTrue(log.isDebugEnabled());

		// The warning's exception adds no lines, since exactly three lines are expected for three
		// calls.
		String[] lines = out.toString().split("\\R"); //$NON-NLS-1$
		assertEquals(3, lines.length);
		assertTrue(lines[0], lines[0].matches("DEBUG: " + STAMP + "d")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(lines[1], lines[1].matches("WARN: " + STAMP + "w")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(lines[2], lines[2].matches("ERROR: " + STAMP + "e")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void withoutDualLoggingOnlyLogWritesThePlainMessage() {
		EnterpriseLog.init(new PrintWriter(out, true));
		log.debug("d"); //$NON-NLS-1$
		log.error("e", new Exception()); //$NON-NLS-1$
		log.log("plain"); //$NON-NLS-1$
		assertEquals("plain", out.toString().trim()); //$NON-NLS-1$
	}

	@Test
	public void writerIsPerThreadAndClearDropsItWithDualLogging() throws InterruptedException {
		PrintWriter writer = new PrintWriter(out, true);
		EnterpriseLog.init(writer);
		log.setDualLogging(true);
		final AtomicReference<Object> seen = new AtomicReference<Object>("unset"); //$NON-NLS-1$
		Thread other = new Thread() {
			public void run() {
				seen.set(EnterpriseLog.get());
			}
		};
		other.start();
		other.join();
		// A thread that never called init sees no writer.
		assertNull(seen.get());
		assertSame(writer, EnterpriseLog.get());

		EnterpriseLog.clear();
		assertNull(EnterpriseLog.get());
		// clear also turns dual logging off on an instance that already exists.
		assertFalse(log.isDualLoggingEnabled());
	}
}
