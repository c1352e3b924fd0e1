/*
 * Stand-in for an outside interface that no registry serves; only the members this library calls.
 */
package com.ibm.team.build.extensions.common.debug;

/**
 * Implemented by the caller; takes the debug logger that LoadTracing hands on.
 */
public interface IDebugger {

	/**
	 * @param logger
	 *            the logger to use, or null to detach it
	 */
	public void setLogger(IDebugLogger logger);
}
