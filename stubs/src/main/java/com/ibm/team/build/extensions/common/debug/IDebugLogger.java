/*
 * Stand-in for an outside interface that no registry serves; this library calls none of its members.
 */
package com.ibm.team.build.extensions.common.debug;

/**
 * Implemented by the caller; the debug logger that LoadTracing hands to its debuggers.
 */
public interface IDebugLogger {
}
