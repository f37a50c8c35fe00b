package com.ralbelix;

/**
 * External productions within the grammar
 */
public class dcParseTokens
{
	/**
	 * Non-breaking space
	 */
	public static final int dcNBSP = 0xA0;
	/**
	 * Zero width space
	 */
	public static final int dcZWSP = 0x200B;		
}
