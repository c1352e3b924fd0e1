/*
 * Tests PerfCounter, which makeCounter builds from an optional PrintWriter, an optional
 * commons-logging Log and a context name. Each start and stop on a named subcounter prints a
 * context.sub line, and stop(true) prints statistics for each subcounter followed by an aggregate
 * total. The lines are expected on the writer when one is given and otherwise in the log at debug
 * level. With both null, nothing may throw.
 */
package com.ibm.team.enterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.impl.SimpleLog;
import org.junit.Test;

public class PerfCounterTest {

	/**
	 * Records what reaches the log, with its level.
	 */
	private static final class RecordingLog extends SimpleLog {
		final List<String> lines = new ArrayList<String>();

		RecordingLog() {
			super("perf"); //$NON-NLS-1$
			// LOG_LEVEL_ALL lets every level reach log, so the test sees whatever level
			// PerfCounter uses.
			setLevel(LOG_LEVEL_ALL);
		}

		@Override
		protected void log(int type, Object message, Throwable t) {
			// The numeric level is stored ahead of the message so the assertions can check it.
			lines.add(type + " " + message); //$NON-NLS-1$
		}
	}

	/**
	 * Each line must fully match its regex, in order, and the line and pattern counts must agree.
	 */
	private static void assertLines(List<String> lines, String... patterns) {
		assertEquals(lines.toString(), patterns.length, lines.size());
		for (int i = 0; i < patterns.length; i++) {
			assertTrue(lines.get(i), lines.get(i).matches(patterns[i]));
		}
	}

	@Test
	public void tracerGetsTimingsAndStats() throws InterruptedException {
		StringWriter out = new StringWriter();
		RecordingLog log = new RecordingLog();
		PerfCounter counter = PerfCounter.makeCounter(new PrintWriter(out, true), log, "ctx"); //$NON-NLS-1$
		counter.start("sub"); //$NON-NLS-1$
		Thread.sleep(2);
		counter.mark("sub"); //$NON-NLS-1$
		Thread.sleep(2);
		counter.stop("sub"); //$NON-NLS-1$
		// This stop has no matching start, but it still prints a total line, while the stats below
		// count only one run.
		counter.stop("sub"); //$NON-NLS-1$
		counter.stop(true);

		List<String> lines = Arrays.asList(out.toString().split("\\R")); //$NON-NLS-1$
		assertLines(lines,
				"ctx\\.sub:  elapsed=\\d+", //$NON-NLS-1$
				"ctx\\.sub:  total=\\d+", //$NON-NLS-1$
				"ctx\\.sub:  total=\\d+", //$NON-NLS-1$
				"ctx\\.sub:  count=1 total=\\d+ min=\\d+ max=\\d+ avg=\\d+", //$NON-NLS-1$
				"ctx aggregate time = \\d+"); //$NON-NLS-1$
		// This extracts the total from the stats line; with a single subcounter, the aggregate
		// must equal it.
		String total = lines.get(3).replaceAll(".* total=(\\d+) .*", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("ctx aggregate time = " + total, lines.get(4)); //$NON-NLS-1$
		assertTrue(log.lines.isEmpty());
	}

	@Test
	public void loggerGetsTheSameLinesAtDebugAndNullsWriteNothing() {
		RecordingLog log = new RecordingLog();
		PerfCounter counter = PerfCounter.makeCounter(null, log, "ctx"); //$NON-NLS-1$
		counter.start("sub"); //$NON-NLS-1$
		counter.stop("sub"); //$NON-NLS-1$
		counter.start("sub"); //$NON-NLS-1$
		counter.stop(true);
		String debug = SimpleLog.LOG_LEVEL_DEBUG + " "; //$NON-NLS-1$
		assertLines(log.lines,
				debug + "ctx\\.sub:  total=\\d+", //$NON-NLS-1$
				debug + "ctx\\.sub:  count=2 total=\\d+ min=\\d+ max=\\d+ avg=\\d+", //$NON-NLS-1$
				debug + "ctx aggregate time = \\d+"); //$NON-NLS-1$

		// With both outputs null, these calls must simply complete.
		PerfCounter disabled = PerfCounter.makeCounter(null, null, "ctx"); //$NON-NLS-1$
		disabled.start("sub"); //$NON-NLS-1$
		disabled.mark("sub"); //$NON-NLS-1$
		disabled.stop("sub"); //$NON-NLS-1$
		disabled.stop(true);
	}
}
