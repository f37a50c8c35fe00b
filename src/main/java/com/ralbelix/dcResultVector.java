package com.ralbelix;

/**
 * The classes returned when retrieving the details for a section of comparison results
 * @see ralbeLix#GetNextResultVector
 */
public class dcResultVector
{
	/**
	 * Creates a new result vector
	 * @param aType the type of block
	 * @param newFromPtr the from pointer into the new stream
	 * @param oldFromPtr the from pointer into the old stream
	 * @param newToPtr the ending pointer into the new stream
	 * @param oldToPtr the ending pointer into the old stream
	 * @see com.ralbelix.dcResultVector
	 */
	public dcResultVector(int aType, int newFromPtr, int oldFromPtr, int newToPtr, int oldToPtr)
	{
		// The type is stored unchecked; callers compare it against the dcClassifications
		// constants.
		cType = aType;
		// Each pointer is wrapped in its own docuLine, so moving one of them with MoveToNextLine
		// or MoveToPrevLine leaves the other three where they were.
		newFrom = new docuLine( newFromPtr );
		oldFrom = new docuLine( oldFromPtr );
		newTo = new docuLine( newToPtr );
		oldTo = new docuLine( oldToPtr );
	}
	
	/**
	 * Returns the type of the block within comparison as defined in dcClassifications
	 * @see com.ralbelix.dcClassifications
	 */
	public int getType()
	{
		// The type is fixed at construction and has no setter, while the four line pointers are
		// public and can be replaced.
		return( cType );
	}
	
	// The type of the current block
	private int cType;
	
	/**
	 * Pointer to first line of result block the starting section of the section from the newer input
	 * @see com.ralbelix.docuLine
	 */
	public docuLine newFrom;
	/**
	 * Pointer to first line of result block the starting section of the section from the older input
	 * @see com.ralbelix.docuLine
	 */
	public docuLine oldFrom;
	/**
	 * Pointer to last line of result block the ending section of the section from the newer input
	 * @see com.ralbelix.docuLine
	 */
	public docuLine newTo;
	/**
	 * Pointer to last line of result block the ending section of the section from the older input
	 * @see com.ralbelix.docuLine
	 */
	public docuLine oldTo;
}
