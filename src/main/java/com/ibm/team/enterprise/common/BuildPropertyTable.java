/*
 * Holds one process-wide table of string properties that callers fill through set and read or
 * change through get.
 */
package com.ibm.team.enterprise.common;

import java.util.Hashtable;

/**
 * This singleton is used to collect user properties.
 */
public class BuildPropertyTable {
	
	/**
	 * Volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile BuildPropertyTable instance = null;
	private final Hashtable<String, String> propertyTable = new Hashtable<String, String>();
	
	private BuildPropertyTable() {
		// singleton
	}
	
	/**
	 * Returns the live table itself, so callers' edits change the shared state.
	 */
	public Hashtable<String, String> get() {
		return this.propertyTable;
	}

	public static BuildPropertyTable getInstance() {
		if (instance == null) {
			synchronized (BuildPropertyTable.class) {
				if (instance == null) {
					instance = new BuildPropertyTable();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Merges into the existing table, and an incoming key replaces any value already stored under
	 * it.
	 */
	public void set(final Hashtable properties) {
		this.propertyTable.putAll(properties);
	}
}
