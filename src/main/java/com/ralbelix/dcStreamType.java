/*
 * Integer codes for the kinds of input stream, passed as the int type arguments of
 * docuParse.setFileType and ralbeLix.SetData.
 */
package com.ralbelix;

/**
 * The stream types that the comparison engine can handle
 */
public class dcStreamType
{
	/**
	 * Codes run consecutively from 0 to 10 without gaps.
	 */
	public static final int dcText = 0;
	public static final int dcHTML = 1;
	public static final int dcXML = 2;
	public static final int dcUNK = 3;
	public static final int dcML = 4;
	public static final int dcHTMLFrag = 5;
	public static final int dcRes4 = 6;
	public static final int dcRes5 = 7;
	public static final int dcRes6 = 8;
	public static final int dcRes7 = 9;
	public static final int dcUdef = 10;
}
