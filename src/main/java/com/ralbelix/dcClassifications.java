package com.ralbelix;

/**
 * The classifications of the blocks in the comparison results.
 */
public class dcClassifications
{
	/**
	 * Block is the same in both inputs
	 */
	public static final int dcSameBlock = 0;
	/**
	 * Block was moved
	 */
	public static final int dcMovedBlock = 1;
	/**
	 * Block is unclassified
	 */
	public static final int dcUnclassBlock = 2;
	/**
	 * Block differs between the inputs
	 */
	public static final int dcDifferenceBlock = 3;
	/**
	 * Block was inserted
	 */
	public static final int dcInsertedBlock = 4;
	/**
	 * Block was deleted
	 */
	
	public static final int dcDeletedBlock = 5;
	/**
	 * First part of a moved block
	 */
	public static final int dcMove1Block = 6;
	/**
	 * Second part of a moved block
	 */
	public static final int dcMove2Block = 7;
	/**
	 * The size for the return array
	 */
	public static final int dcClsfSize = 8;
}
