package com.ralbelix;

/**
 * Used to describe the state of a particular Line.
 */
public class dcLineStatus
{	
	/**
	 * Line begins new paragraph (indented or preceding blank).
	 */
	public static final int dcParagraph = 0x01;
	/**
	 * Blank line.
	 */
	public static final int dcBlankLine = 0x02;
	/**
	 * Line ends in return.
	 */
	public static final int dcReturn = 0x04;
	/**
	 * Line ends in return in middle of end of paragraph.
	 */
	public static final int dcCR = 0x08;
	/**
	 * Line has a soft hyphen.
	 */
	public static final int dcHasSftHyphen = 0x10;
	/**
	 * Line has a required hyphen.
	 */
	public static final int dcHasReqHyphen = 0x20;
	/**
	 * The line starts new cell.
	 */
	public static final int dcStartsNewCell = 0x40;
	/**
	 * The line ends cell.
	 */
	public static final int dcEndCell = 0x80;
	/**
	 * Line begins new row in a table.
	 */
	public static final int dcStartRow = 0x100;
	/**
	 * Line ends row in a table.
	 */
	public static final int dcEndRow = 0x200;
	/**
	 * Line begins new table.
	 */
	public static final int dcStartTable = 0x400;
	/**
	 * Line ends table.
	 */
	public static final int dcEndTable = 0x800;
	/**
	 * Line begins body.
	 */
	public static final int dcStartBody = 0x1000;
	/**
	 * Line ends body.
	 */
	public static final int dcEndBody = 0x2000;
	/**
	 * Line has tag other than above.
	 */
	public static final int dcTagOther = 0x4000;
	/**
	 * Line has end tag other than above.
	 */
	public static final int dcTagEndOther = 0x8000;
	/**
	 * Line has comment.
	 */
	public static final int dcComment = 0x10000;
	/**
	 * Line begins new list item.
	 */
	public static final int dcStartItem = 0x20000;
	/**
	 * Line ends list item.
	 */
	public static final int dcEndItem = 0x40000;
	/**
	 * Line has some tag.
	 */
	public static final int dcTag = 0x80000;
	/**
	 * Line has start of script.
	 */
	public static final int dcStartScript = 0x100000;
	/**
	 * Line has end of script.
	 */
	public static final int dcEndScript = 0x200000;
	/**
	 * Line has an image.
	 */
	public static final int dcImage = 0x400000;
}
