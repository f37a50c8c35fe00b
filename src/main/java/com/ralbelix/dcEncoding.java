package com.ralbelix;

/**
 * The text encodings that the comparison engine can handle
 */
public class dcEncoding
{
	/**
	 * Windows ANSI (a.k.a. locale encoding)
	 */
	public static final int dcANSI = 0;
	/**
	 * Unicode UTF-8
	 */
	public static final int dcUTF8 = 1;
	/**
	 * Unicode UTF-16
	 */
	public static final int dcUTF16 = 2;
	/**
	 * Unicode UTF-32
	 */
	public static final int dcUTF32 = 3;
}
