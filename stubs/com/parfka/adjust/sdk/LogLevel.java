/*
 * Stand-in for the analytics SDK, which can't be had here.
 */
package com.parfka.adjust.sdk;

public enum LogLevel {
	VERBOSE, SUPRESS
}
