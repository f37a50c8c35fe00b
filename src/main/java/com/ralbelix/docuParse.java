package com.ralbelix;

/**
 * A parent object for one or more streams
 */
public class docuParse
{
	/**
	 * The C pointer to the parent object
	 * @see #dcParseBoot
	 */
	private int _dcParsePtr = 0;
	
	/**
	 * The native boot is expected to set _dcParsePtr; the field starts at zero so that finalize
	 * can tell whether a native object exists.
	 */
	private native void dcParseBoot();
	private native void dcParseDispose( int dcParsePtr );

	/**
	 * Creates a new dcParse
	 * @see #dcParseBoot
	 */
	public docuParse()
	{
		// The native parent object is created here, before lines are added or a file is parsed.
		dcParseBoot();
	}
	
	/**
	 * Calls dcParseDispose on the underlying pointer
	 * @see #dcParseDispose
	 */
	protected void finalize()
	{
		// Dispose is skipped when boot never set the pointer, so the native side is not handed a
		// zero address.
		if( _dcParsePtr != 0 ){
			dcParseDispose( _dcParsePtr );
		}
	}
	
    /**
     * Parse an UTF8 file.
	 * @param filename the location of the UTF8 file to be parsed
	 * @return 0 on error
	 */
	public native int ParseFile( String filename );
	
    /**
     * Add a line to the list.
	 * @param offset the offset from the start of the table
	 * @param status the status pf the line to be added, as defined in dcLineStatus
	 * @param data the data of the line to be added
	 * @return 0 on error
	 */
	public native int AddLine( int offset, int status, String data, int size);
					  
    /**
     * Set whether this parse is part of the older or newer file.
	 * @param which defined in enum dcFileKind
	 */
	public native void setWhichFile( int which );
	
    /**
     * Get if this parse is part of the older or newer file
	 * @return enum defined in dcFileKind
	 */
	public native int getWhichFile();
	
    /**
     * Set the file's text type
	 * @param type defined in enum dcStreamType
	 */
	public native void setFileType( int type );
	
    /**
     * Get the file's text type
	 * @return enum defined in dcStreamType
	 */
	public native int getFileType();
	
    /**
     * Returns the error message for the last function call.
	 * @return enum defined in dcParseError
	 */
	public native int getError();
	
	static
	{
		// Loading the library here lets a docuParse be created and filled before any ralbeLix
		// exists.
		System.loadLibrary( "dcjava" );
	}
}
