package com.ralbelix;

/**
 * A pointer to a line of text within the data stream.
 */
public class docuLine
{
	/**
	 * Every native method works on this stored address, which the constructor sets and nothing in
	 * this class changes.
	 */
	private int _dcPtr;
	
	/**
	 * Wraps a native line pointer.
	 * @param aDcPtr pointer to the C++ object to be manipulated
	 */
	public docuLine( int aDcPtr)
	{
		// The value is stored as given, with no check for zero.
		_dcPtr = aDcPtr;
	}

	/**
     * Get the character position of the line.
	 * @return the line's character position from the start of the table
	 */
	public native int getOffset();
	/**
     * Get the position of the line relative to its block.
	 * @return the line's relative position within its block.
	 */
	public native int getPosition();
	/**
     * Get the line's data.
	 * @return the line's data
	 * @see #getDataLength
	 */
	public native String getData();
	/**
     * Get the line's data length.
	 * @return the line's data length
	 */
	public native int getDataLength();
	/**
     * Get the line's line order.
	 * @return the line's line order
	 */
	public native int getLineOrder();
	/**
     * Get the line's status.
	 * @return the line's status
	 * @see dcLineStatus
	 */
	public native int getStatus();
		
	/**
     * Move the line pointer one line forward.
	 */
	public native void MoveToNextLine();
	/**
     * Move the line pointer one line back.
	 */
	public native void MoveToPrevLine();	
	
	/**
	 * The native linkage to the comparison engine library
	 */
	static
	{
		// Each class loads the library itself so that using it first does not depend on the other
		// classes having loaded it.
		System.loadLibrary( "dcjava" );
	}
}
