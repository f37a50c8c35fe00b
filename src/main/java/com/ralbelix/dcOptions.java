package com.ralbelix;

/**
 * The system options that can be set and retrieved from the compare engine
 */
public class dcOptions
{
	/**
	 * How the backend is building blocks. Word (1) or Character (2).
	 */
	public static final int dcGranularity = 1;
	/**
	 * How hard to try to find moves. Fine (1), Somewhat (2), or None (3).
	 */
	public static final int dcMoveSense = 2;
	/**
	 * How punctuation is treated
	 */
	public static final int dcPunctuation = 3;
	/**
	 * The number of lines meant by PROG in old
	 */
	public static final int dcOldPgrmList = 4;
	/**
	 * The number of lines meant by PROG in new
	 */
	public static final int dcNewPgrmList = 5;
	/**
	 * Set if HTML output is desired
	 */
	public static final int dcHTML = 6;
}
