package com.ralbelix;

/**
 * The errors that can be returned from the document parser in docuParse
 */
public class dcParseError
{
	/**
	 * Zero means the last parse call succeeded; any other value is one of the codes below, and the
	 * gap before the system code is kept as is.
	 */
	public static final int dcNoError = 0;
	/**
	 * An invalid arguement was passed in to docuParse's Parse function
	 */
	public static final int dcInvalidArg = 1;
	/**
	 * The file passed in to docuParse's Parse function wasn't found
	 */
	public static final int dcFileNotFound = 2;
	/**
	 * The text encoding is out of range
	 */
	public static final int dcInvalidEncoding = 3;
	/**
	 * There has been an IO error
	 */
	public static final int dcIO = 4;
	/**
	 * There has been a system error
	 */
	public static final int dcSystem = 10;
}
