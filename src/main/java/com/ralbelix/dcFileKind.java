package com.ralbelix;

/**
 * The types of which of the two inputs is passed to the compare engine.
 */
public class dcFileKind
{
	/**
	 * The newer of the two files
	 */
	public static final int dcNewerFile = 0;
	/**
	 * The older of the two files
	 */
	public static final int dcOlderFile = 1;
}
