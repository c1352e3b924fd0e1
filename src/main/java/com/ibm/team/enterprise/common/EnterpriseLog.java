package com.ibm.team.enterprise.common;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logger class that wraps around a Commons logger.
 * Used to encapsulate log output so that it 
 * can be redirected to various destinations (build log, ccm log)
 *
 */
public class EnterpriseLog {
	/**
	 * Shared by every thread, so every format call must hold its lock, as getDateString does; the
	 * trailing space is part of the pattern.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS ", Locale.US); //$NON-NLS-1$
	private final static String DEBUG = "DEBUG: "; //$NON-NLS-1$
	private final static String WARN = "WARN: "; //$NON-NLS-1$
	private final static String ERROR = "ERROR: "; //$NON-NLS-1$
	
	private Log ccmLog = null;
	/**
	 * Each thread has its own build log writer, so a writer set on one thread is never seen by
	 * another.
	 */
	private final static ThreadLocal<PrintWriter> buildLog = new ThreadLocal<PrintWriter>();
	/**
	 * Dual logging starts off on every thread until setDualLogging(true) is called on that thread.
	 */
	private static ThreadLocal<Boolean> dualLog = new ThreadLocal<Boolean>()
	{
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};
	
	public EnterpriseLog(Class targetClass)
	{
		ccmLog = LogFactory.getLog(targetClass);
	}
	
	/**
	 * Set the specified writer into a thread-local slot 
	 * @param existingBuildLog
	 * 
	 * Equivalent to calling set(existingBuildLog);
	 */
	public static void init(PrintWriter existingBuildLog) {
		set(existingBuildLog);
	}

	/**
	 * Set the specified writer into a thread-local slot 
	 * @param newLog
	 * 
	 * The caller is responsible for closing and flushing
	 * the log, if necessary.  This method does not
	 * perform this action.  To remove the log from the
	 * specified thread local, call clear().
	 */
	private static void set(PrintWriter newLog)
	{
		buildLog.set(newLog);
	}
	
	/**
	 * Get the log for the current thread
	 */
	public static PrintWriter get()
	{
		return buildLog.get();
	}

	/**
	 * Clear the log for the current thread
	 * without flushing it.
	 * The caller is responsible for flushing
	 * the log, if necessary.
	 */
	public static void clear()
	{
		// Both slots are removed, so the next use on this thread sees no writer and dual logging
		// off.
		buildLog.remove();
		dualLog.remove();
	}
	

	public void debug(Object message) {
		// The build log gets a timestamped line only when dual logging is on and a writer is set
		// for this thread.
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(DEBUG,message));
		}
		if (ccmLog != null) {
			ccmLog.debug(message);
		}
	}

	/**
	 * Only the message reaches the build log; the throwable goes to the commons logger alone.
	 */
	public void debug(Object message,
			Throwable t) {
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(DEBUG,message));
		}
		if (ccmLog != null) {
			ccmLog.debug(message, t);
		}
	}

	public void error(Object message) {
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(ERROR,message));
		}
		if (ccmLog != null) {
			ccmLog.error(message);
		}
	}

	public void error(Object message,
			Throwable t) {
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(ERROR,message));
		}
		if (ccmLog != null) {
			ccmLog.error(message, t);
		}
	}

	public void warn(Object message) {
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(WARN,message));
		}
		if (ccmLog != null) {
			ccmLog.warn(message);
		}
	}

	public void warn(Object message,
			Throwable t) {
		if (dualLog.get()) {
			doLogToBuildLog(formatMessage(WARN,message));
		}
		if (ccmLog != null) {
			ccmLog.warn(message, t);
		}
	}
	
	public boolean isDebugEnabled() {
		// True if either destination would take a debug line, so callers can skip building costly
		// messages.
		if ( (ccmLog != null && ccmLog.isDebugEnabled()) ||
			 (dualLog.get() && buildLog.get() != null)) {
			return true;
		}
		return false;
	}
	
	private void doLogToBuildLog(Object message) {
		PrintWriter buildLog = get();
		// With no writer set for this thread the line is dropped without error.
		if (buildLog != null) {
			buildLog.println(message);
		}
	}

	public Log getCcmLog() {
		return ccmLog;
	}

	/**
	 * Writes the message unformatted and regardless of the dual logging flag.
	 */
	public void log(Object message) {
		doLogToBuildLog(message);
	}
	
	public boolean isDualLoggingEnabled() {
		return dualLog.get();
	}
	
	public void setDualLogging(boolean value) {
		dualLog.set(value);
	}
	
	/**
	 * @return current datetime 
	 */
	public static String getDateString() {
		// SimpleDateFormat is not thread-safe and is shared by all logging threads
		synchronized (DATE_FORMAT) {
			return DATE_FORMAT.format(new Date()); 
		}
	}
	
	private static String formatMessage(String type, Object message)
	{
		// Example: "DEBUG: " plus message "x" gives "DEBUG:  [2000-01-02 03:04:05,006 ] x".
		return new StringBuilder(type).append(" [").append(getDateString()).append("] ").append(message).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
