package com.ralbelix;

/**
 * An object to allow a simple always overwrite file comparator.
 */
public class docuRun
{
	/**
	 * The C pointer to the compare engine
	 * @see #dcRunBoot
	 */
	public int _dcRunPtr = 0;

	/**
	 * The output file name goes to the native boot, which is expected to set _dcRunPtr.
	 */
	private native void dcRunBoot( String fileName );	
	private native void dcRunDispose( int dcRunPtr );

	/**
	 * Creates a new dcRun
	 * @param fileName is output html is required
	 * @see docuRun
	 */
	public docuRun( String fileName )
	{
		// The native run object is created here, before SetBlockData and Compare are called.
		dcRunBoot( fileName );
	}
	
	/**
	 * Calls dcRunDispose on the underlying pointer
	 * @see #dcRunDispose
	 */
	protected void finalize()
	{
		// Only a non-zero pointer is disposed, so a run whose boot did not set the field is left
		// alone.
		if( _dcRunPtr != 0 ){
			dcRunDispose( _dcRunPtr );
		}
	}
	
    /**
     * Sets the comparison data.
	 * @param oldData the older of the two files
	 * @param oldLength the length of the older file in bytes
	 * @param newData the newer of the two files
	 * @param newLength the length of the newer file in bytes
	 * @see ralbeLix
	 */
	public native void SetBlockData( String oldData, int oldLength, String newData, int newLength );
	
    /**
     * Gets the results of the comparison data.
	 * @see ralbeLix
	 */
	public native String GetBlockData();
	
    /**
     * Gets the size of the result data.
	 * @see ralbeLix
	 */
	public native int GetBlockDataSize();
	
    /**
     * Compares the data previously loaded.
	 * @return 0 on error
	 * @see ralbeLix
	 */
	public native int Compare();
	
    /**
     * Is the output in verbose mode?
	 * @see ralbeLix
	 */
	public native boolean isVerbose();
	
    /**
     * Does the output contain errors?
	 * @return if the output contains errors
	 * @see ralbeLix
	 */
	public native boolean isError();
	
    /**
     * Returns the error message for the last compare.
	 * @return enum defined in dcRunError
	 * @see dcRunError
	 */
	public native int getError();
	
	static
	{
		// The library is loaded when the class is first used, so docuRun works even when no other
		// class in the package has been touched.
		System.loadLibrary( "dcjava" );
	}
}
