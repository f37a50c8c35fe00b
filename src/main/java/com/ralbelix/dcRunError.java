package com.ralbelix;

/**
 * The errors that can be returned from the comparison run in docuRun
 */
public class dcRunError
{
	/**
	 * No error has occurred
	 */
	public static final int dcNoError = 0;
	/**
	 * There is an error in one of the option settings
	 */
	public static final int dcOptions = 1;
	/**
	 * There has been an IO error
	 */
	public static final int dcIO = 2;
	/**
	 * There has been an error within the engine code
	 */
	public static final int dcEngine = 3;
}
