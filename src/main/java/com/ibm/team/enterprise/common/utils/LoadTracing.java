package com.ibm.team.enterprise.common.utils;

import com.ibm.team.build.extensions.common.debug.IDebugLogger;
import com.ibm.team.build.extensions.common.debug.IDebugger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LoadTracing {
	private PrintWriter writer = null;

	private boolean appendToLog = false;

	private String logFile = "";
	
	private IDebugLogger logger;
	
	private final List<IDebugger> debuggers = new ArrayList<IDebugger>();

	/**
	 * Keep a message in the text file.
	 * 
	 * @param msg
	 *            the message to write
	 */
	public void printToLog(final String msg) {
		if (writer != null) {
			writer.println(formatMsg(msg));
			// Flush each line so the file stays current even if close is never called.
			writer.flush();
		}
		
	}

	/**
	 * Returns the message prefixed with a timestamp.
	 * 
	 * @param msg
	 *            the message to format
	 * @return the formatted message
	 */
	private String formatMsg(final String msg) {
		// A new formatter per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
		return new StringBuilder(timestamp).append(": ").append(msg).toString();
	}

	/**
	 * Closes the writer and detaches the logger from all debuggers.
	 */
	public void close() {

		// Detaching happens only when a writer is open; with no writer, registered debuggers keep
		// their logger.
		if (writer != null) {
			writer.close();

			writer = null;
			
			logger = null;
			
			for (IDebugger debugger: debuggers) {
				debugger.setLogger(null);
			}
			
			debuggers.clear();
		}

	}

	public PrintWriter getWriter() {
		return writer;
	}
	
	/**
	 * Try to create a writer to the logFile, if protected or path wrong the
	 * writer will be null. The first call overwrites the logFile, later calls
	 * append to it.
	 */
	public void setWriter() {

		BufferedWriter bw = null;
		try {
			if (appendToLog) {
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
			} else {
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"));
				// Only the first successful open truncates the file; later calls to setWriter
				// append, so reopening after close keeps earlier output.
				appendToLog = true;
			}
			
		} catch (IOException e) {
			 e.printStackTrace();

		}
		// If opening fails, writer becomes null and printToLog silently drops messages until
		// setWriter succeeds.
		writer = bw != null ? new PrintWriter(bw) : null;
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public void addDebugger(IDebugger debugger) {
		// Debuggers receive the logger current at registration; a later setLogger does not reach
		// them.
		debugger.setLogger(logger);
		debuggers.add(debugger);
	}

	public void setLogger(IDebugLogger logger) {
		this.logger = logger;
	}
}
