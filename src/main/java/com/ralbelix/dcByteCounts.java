package com.ralbelix;

/**
 * The byte counts from the diff run.
 */
public class dcByteCounts
{
	/**
	 * Request for the percentage change
	 */
	public static final int dcPercentCount = 0;
	/**
	 * Request for the byte count in the original data
	 */
	public static final int dcOldStreamCount = 1;
	/**
	 * Request for the byte count in the modified data
	 */
	public static final int dcNewStreamCount = 2;
	/**
	 * Request for the byte count that are the same
	 */
	public static final int dcSameCount = 3;
	/**
	 * Request for the byte count that were inserted
	 */
	public static final int dcInsertCount = 4;
	/**
	 * Request for the byte count that were deleted
	 */
	
	public static final int dcDeleteCount = 5;
	/**
	 * Request for the byte count that were inserted and then deleted
	 */
	public static final int dcDiffinsCount = 6;
	/**
	 * Request for the byte count that were deleted and then inserted
	 */
	public static final int dcDiffdelCount = 7;
	/**
	 * Request for the byte count that were moved
	 */
	public static final int dcMoveCount = 8;
	/**
	 * The size for the return array
	 */
	public static final int dcByteCountSize = 9;
}
