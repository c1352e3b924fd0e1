package com.ibm.team.enterprise.common;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PerfCounter can be used to collect and report performance metrics
 * 
 * Some usage examples:<pre>
 * PerfCounter m = PerfCounter.makeCounter(tracer, logger, this.getClass().getSimpleName());
 * String subkey = machineName;
 * m.start(subkey);
 * ... do something ...
 * m.mark(subkey);
 * ... do something else ...
 * m.stop(subkey);
 *      ... do something another ...
 * m.stop(true);
 * </pre>
 */
public final class PerfCounter {
	
	public static Log classLogger = LogFactory.getLog(PerfCounter.class);

	// Named contexts for some CRUD performance tracking
	public static final String CREATE = "create";
	public static final String READ = "read";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String QUERY = "query";
	
	// Send logging to commons logging
	private Log logger;

	private boolean isLogging = false;
	
	// Send logging to output stream
	private PrintWriter tracer;
	
	private boolean isTracing = false;
	
	private boolean isEnabled = false;

	private String context; // class/object name, like CreateResource
	
	/**
	 * Times for one subcontext in milliseconds; timer 0 means not running.
	 */
	private static final class Metrics {
		long timer = 0;		// last recorded time in ms
		long currentElapsed = 0;	// time in ms since last start
		/**
		 * Min and max keep their extreme starting values until the first stop, so stats logged
		 * before any stop show them.
		 */
		long min = Long.MAX_VALUE;
		long max = Long.MIN_VALUE;
		long cumulative = 0;	// time in ms of all elapsed measurements
		int count = 0;
		
		public void start() {
			currentElapsed = 0;
			timer = System.currentTimeMillis();
		}
		/**
		 * Adds time since the last start or mark to both the current run and the cumulative total.
		 */
		public void mark(long mark) {
			if (timer == 0) {
				// No right end of measure.  Change to behave like start()
				currentElapsed = 0;
				timer = mark;
			} else {
				long delta = mark - timer;
				currentElapsed += delta;
				cumulative += delta;
				timer = mark;
			}
		}
		public void stop() {
			// Stopping a subcontext that is not running changes nothing and does not count a run.
			if (timer > 0) {
				mark(System.currentTimeMillis());
				if (currentElapsed < min) { min = currentElapsed; }
				if (currentElapsed > max) { max = currentElapsed; }
				count++;
				timer = 0;	// reset the timer
			}
		}
	}
	
	// Reuse the Metrics object
	private HashMap<String, Metrics> metrics = new HashMap<String, Metrics>(3);
	
	/**
	 * Avoids NPEs to construct PerfCounter with null logger or tracer objects
	 */
	public static PerfCounter makeCounter(PrintWriter tracer, Log logger, String context) {
		// A non-null tracer wins; otherwise the logger is used, and if both are null the counter
		// stays disabled and every call does nothing.
		return (tracer != null) ? new PerfCounter(tracer, context) : new PerfCounter(logger, context);
	}
	
	public PerfCounter(Log logger, String context) {
		if (logger != null) {
			this.logger = logger;
			this.context = context;
			isLogging = true;
			isEnabled = true;
		}
	}
	
	public PerfCounter(Log logger) {
		// Default context is the simple class name of the logger instance, not of the class being
		// logged.
		this(logger, (logger == null) ? "" : logger.getClass().getSimpleName());
	}
	
	public PerfCounter(PrintWriter tracer, String context) {
		if (tracer != null) {
			this.tracer = tracer;
			this.context = context;
			isTracing = true;
			isEnabled = true;
		}
	}
	
	/**
	 * @param subcontext, or null to avoid subcontexts, used to identity start of timer
	 */
	public void start(String subcontext) {
		if (isEnabled) {
			try {
				// Starting again reuses the Metrics, so count, min, max and cumulative keep adding
				// across runs.
				Metrics metrix = metrics.get(subcontext);
				if (metrix == null) {
					metrix = new Metrics();
					metrics.put(subcontext, metrix);
				}
				metrix.start();
			} catch (Exception e){}	//ignore all exceptions
		}
	}
	
	/**
	 * @param subcontext, or null to avoid use of subcontexts.  Must match start(subcontext) signature.
	 * 		Used to collect time since last start or mark for specific subcontext.
	 */
	public void mark(String subcontext) {
		if (isEnabled) {
			try {
				long mark = System.currentTimeMillis();
				// metrics map is per subcontext, so get the correct one.
				Metrics metrix = metrics.get(subcontext);
				// A mark with no earlier start acts as a start and logs nothing.
				if (metrix == null) {
					start(subcontext);
				} else {
					// A mark after stop restarts timing, as in the Resource4 example, but that run
					// counts only once stopped.
					metrix.mark(mark);
					String msg = context + "." + subcontext + ": "
							+ " elapsed=" + metrix.currentElapsed;
					log(msg);
				}
			} catch (Exception e){}	//ignore all exceptions
		}
	}
	
	/**
	 * @param subcontext, or null to avoid use of subcontexts. Must match start(subcontext) signature.
	 * 		Used to collect time since last start or mark for specific subcontext.
	 */
	public void stop(String subcontext) {
		if (isEnabled) {
			try {
				Metrics metrix = metrics.get(subcontext);
				if (metrix != null) {
					metrix.stop();
					long currentElapsed = metrix.currentElapsed;
					// Output elapsed time only if it differs from the total
					String msg = context + "." + subcontext + ": "
							+ ((metrix.cumulative != currentElapsed) ? (" elapsed=" + currentElapsed) : "")
							+ " total=" + metrix.cumulative;
					log(msg);
				}
			} catch (Exception e){}	//ignore all exceptions
		}
	}
	
	/**
	 * Stop this PerfCounter
	 * @param logStats if true, then log or trace all collected stats.
	 */
	public void stop(boolean logStats) {
		if (isEnabled) {
		try {
			Iterator<Map.Entry<String, Metrics>> iterator = metrics.entrySet().iterator();
			Map.Entry<String, Metrics> next;
			String subcontext;
			Metrics metrix;
			long aggregate = 0L;
			while (iterator.hasNext()) {
				next = iterator.next();
				metrix = next.getValue();
				// Stopping every running subcontext first adds its open time to the totals before
				// they are reported.
				metrix.stop();	// call to flush out pending measurements.  Ensures only logging at the end
				if (logStats) {
					subcontext = next.getKey();
					String msg = context + "." + subcontext + ": "
							 + " count=" + metrix.count
							 + " total=" + metrix.cumulative
							 + " min=" + metrix.min
							 + " max=" + metrix.max
							 + " avg=" + ((metrix.count > 0) ? (metrix.cumulative / metrix.count) : "--");
					// Aggregate only sums when logStats is true, so it is reported only then.
					aggregate += metrix.cumulative;
					log(msg);
				}
				// Every subcontext is removed, so the counter starts empty for later use.
				iterator.remove();	// save memory usage
			}
			if (logStats) {
				log(context + " aggregate time = " + aggregate);
			}
		} catch (Exception e){}	//ignore all exceptions
		}
	}

	/**
	 * log message according to internally set preference.
	 */
	private void log(String msg) {
		// At most one of these is set by the constructors, so each message goes to one
		// destination.
		if (isTracing) {
			tracer.println(msg);
		}
		if (isLogging) {
			// Logged at debug level, so nothing appears unless the logger has debug enabled.
			logger.debug(msg);
		}
	}
	
	/** base timing tests */
	public static void main(String[] argv) {
		PrintWriter pw = new PrintWriter(System.out);
		try {
		{
			System.out.println("-------");
			PerfCounter pc = new PerfCounter(pw, "Resource1");
			pc.start(CREATE);
			Thread.sleep(2112);
			pc.stop(CREATE);
			pw.flush();
		}{
			System.out.println("-------");
			PerfCounter p1 = new PerfCounter(pw, "Resource1");
			p1.start(CREATE);
			Thread.sleep(10);	// simulate works
			p1.mark(CREATE);
			Thread.sleep(113);	// simulate work
			p1.stop(CREATE);
			
			p1.start(READ);
			Thread.sleep(3);	// simulate work
			p1.mark(READ);
			Thread.sleep(63);	// simulate work
			p1.mark(READ);
			Thread.sleep(37);	// simulate work 
			p1.stop(READ);
	
			p1.start(UPDATE);
			Thread.sleep(7);	// simulate work
			p1.mark(UPDATE);
			Thread.sleep(234);	// simulate work
			p1.stop(UPDATE);
			
			p1.stop(true);	// dump output
			pw.flush();
		}{
			System.out.println("-------");
			PerfCounter p = new PerfCounter(pw, "Resource2");
			p.start(CREATE);
			Thread.sleep(278);	// simulate work w/out any mark()
			p.stop(CREATE);	// logs only the total, since no mark() was taken
			
			p.stop(CREATE);	// not running, so only logs the total again
			
			Thread.sleep(1000);	// simulate delays since earlier create, like from other work elsewhere
			
			p.start(CREATE);	// restart
			Thread.sleep(222);	// simulate more work
			p.stop(CREATE);
			
			p.stop(true);	// should dump min/max/avg out
			pw.flush();
		}{
			System.out.println("-------");
			PerfCounter p3 = new PerfCounter(pw, "Resource3");
			p3.start(CREATE);
			Thread.sleep(1938);	// more work
			p3.stop(true);
			pw.flush();
		}{
			System.out.println("-------");
			PerfCounter p4 = new PerfCounter(pw, "Resource4");
			p4.start(CREATE);
			Thread.sleep(1938);	// simulate work
			p4.mark(CREATE);
			Thread.sleep(119);	// simulate work
			p4.mark(CREATE);
			Thread.sleep(241);	// simulate work
			p4.mark(CREATE);
			Thread.sleep(350);	// simulate work
			p4.stop(CREATE);
			
			p4.mark(CREATE);
			Thread.sleep(100);
			p4.mark(CREATE);
			Thread.sleep(19);
			p4.mark(CREATE);
			Thread.sleep(3);
			p4.mark(CREATE);
			Thread.sleep(7);
			p4.mark(CREATE);
			Thread.sleep(12);
			p4.mark(CREATE);
			Thread.sleep(32);
			p4.mark(CREATE);
			Thread.sleep(2);
			p4.mark(CREATE);
			Thread.sleep(21);

			p4.stop(true);
			pw.flush();
		}{	// Check timing w/ null PrintWriter
			System.out.println("-------");
			long t = System.currentTimeMillis();
			// A null writer leaves the counter disabled, so this times only the call overhead and
			// the sleeps.
			PerfCounter p5 = new PerfCounter((PrintWriter) null, "Resource5");
			p5.start(CREATE);
			Thread.sleep(10);	// simulate works
			p5.mark(CREATE);
			Thread.sleep(113);	// simulate work
			p5.stop(CREATE);
			p5.stop(true);
			System.out.println("null printwriter elapsed time is " + (System.currentTimeMillis() - t));
		} } catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
