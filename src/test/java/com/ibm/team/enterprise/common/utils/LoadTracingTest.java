/*
 * Tests LoadTracing, which writes timestamped lines to the file named by setLogFile once setWriter
 * opens it, and passes a debug logger on to registered debuggers. The tests expect the first
 * setWriter on an instance to truncate the file and later ones on the same instance to append. A
 * path that cannot be opened leaves no writer and drops messages, and close detaches the logger
 * from each debugger.
 */
package com.ibm.team.enterprise.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.team.build.extensions.common.debug.IDebugLogger;
import com.ibm.team.build.extensions.common.debug.IDebugger;

public class LoadTracingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Regex for the date and time prefix, without milliseconds, ending in a colon and a space.
	 */
	private static final String STAMP = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}: "; //$NON-NLS-1$

	/**
	 * Sets the path before calling setWriter, which is the order every test uses to open the file.
	 */
	private static LoadTracing open(File file) {
		LoadTracing tracing = new LoadTracing();
		tracing.setLogFile(file.getPath());
		tracing.setWriter();
		return tracing;
	}

	private static List<String> read(File file) throws IOException {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void firstOpenOverwritesLaterOpensAppend() throws IOException {
		File file = new File(folder.getRoot(), "trace.log"); //$NON-NLS-1$
		LoadTracing tracing = open(file);
		tracing.printToLog("one"); //$NON-NLS-1$
		tracing.close();
		tracing.setWriter();
		tracing.printToLog("two"); //$NON-NLS-1$
		tracing.close();
		List<String> lines = read(file);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches(STAMP + "one")); //$NON-NLS-1$
		assertTrue(lines.get(1), lines.get(1).matches(STAMP + "two")); //$NON-NLS-1$

		// A new instance truncates the file again, so only its own line remains.
		LoadTracing again = open(file);
		again.printToLog("three"); //$NON-NLS-1$
		again.close();
		lines = read(file);
		assertEquals(1, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches(STAMP + "three")); //$NON-NLS-1$
	}

	@Test
	public void unwritablePathDropsMessages() {
		// The parent directory does not exist, and no writer is expected to be opened for it.
		LoadTracing tracing = open(new File(folder.getRoot(), "missing/trace.log")); //$NON-NLS-1$
		assertNull(tracing.getWriter());
		tracing.printToLog("dropped"); //$NON-NLS-1$
	}

	private static final class Debugger implements IDebugger {
		IDebugLogger logger;

		public void setLogger(IDebugLogger logger) {
			this.logger = logger;
		}
	}

	@Test
	public void debuggersGetTheLoggerUntilClose() {
		LoadTracing tracing = open(new File(folder.getRoot(), "trace.log")); //$NON-NLS-1$
		// IDebugLogger declares no members, so an empty anonymous class is enough.
		IDebugLogger logger = new IDebugLogger() {
		};
		tracing.setLogger(logger);
		Debugger debugger = new Debugger();
		tracing.addDebugger(debugger);
		assertSame(logger, debugger.logger);
		tracing.close();
		assertNull(debugger.logger);
	}
}
