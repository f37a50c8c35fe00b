package com.ralbelix;

/**
 * The main class for interacting with the comparison engine.
 */
public class ralbeLix
{		
	/**
	 * The C pointer to the comparison engine
	 * @see #dcEngineBoot
	 */
	public int _dcEnginePtr = 0;

	/**
	 * The native boot stores the engine address in _dcEnginePtr; while it stays zero no dispose is
	 * attempted.
	 */
	private native void dcEngineBoot();
	private native void dcEngineDispose( int dcEnginePtr );
	
	/**
	 * Creates a new dcEngine
	 * @see docuRun
	 */
	public ralbeLix()
	{
		// The engine is created here, before any option or data call can use it.
		dcEngineBoot();
	}
	
	/**
	 * Calls dcEngineDispose on the underlying pointer
	 * @see #dcEngineDispose(int)
	 */
	protected void finalize()
	{
		// Only a non-zero pointer is handed to dispose, so an engine whose boot never set the
		// field is skipped.
		if( _dcEnginePtr != 0 ){
			dcEngineDispose( _dcEnginePtr );
		}
	}
	
    /**
     * Retrieves an engine option.
     * @param option the option id
     * @param value a reference to a pointer in which to store the result
     * @see dcOptions
     * @return 0 on error
     */
	public native int GetOption( int option, int[] value );
	/**
	 * Sets an engine option.
	 * @param option the option id
	 * @param value the value to set
	 * @see dcOptions
	 * @return 0 on error
	 */
	public native int SetOption( int option, int value );
	
	/**
	 * Sets the whitespace data.
	 * @param data a string of whitespace characters
	 * @param length the length of the string
	 * @return 0 on error
	 */
	public native int SetWhiteSpaceData( String data, int length );
	/**
	 * Sets the punctuation data.
	 * @param data a string of punctuation characters
	 * @param length the length of the string
	 * @return 0 on error
	 */
	public native int SetPunctuationData( String data, int length );
	/**
	 * Sets the sentence data.
	 * @param data a string of sentence characters
	 * @param length the length of the string
	 * @return 0 on error
	 */
	public native int SetSentenceData( String data, int length );

	/**
     * Set the data to be compared from a docuParse, which is parent to a stream (or list of streams).
	 * @param oldData the older of the two files
	 * @param newData the newer of the two files
	 * @return 0 on error
	 */
	public native int SetData( docuParse oldData, docuParse newData );
	/**
     * Set the data to be compared from a stream.
	 * @param oldData the older of the two files
	 * @param oldType the dcStreamType enum specifying the type of the older file
	 * @param newData the newer of the two files
	 * @param newType the dcStreamType enum specifying the type of the newer file
	 * @param encoding the dcEncoding specifying the character encoding for both streams
	 * @return 0 on error
	 */
	public native int SetData( String oldData, int oldType, String newData, int newType, int encoding );
	/**
     * Set the data to be compared from a stream.
	 * @param oldData the older of the two files
	 * @param newData the newer of the two files
	 * @return 0 on error
	 */
	public native int SetData( String oldData, String newData );
	/**
     * Set the data to be compared from a stream with the given encoding.
	 * @param oldData the older of the two files
	 * @param newData the newer of the two files
	 * @param dcMode the dcEncoding specifying the character encoding for both streams
	 * @return 0 on error
	 */
	public native int SetData( String oldData, String newData, int dcMode );

	/**
     * Initalize the comparison, must be called prior to run.
	 * @return 0 on error
	 * @see #Run
	 */
	public native int Initialize();
	/**
     * Execute the comparison.
	 * @return 0 on error
	 * @see #Initialize
	 */
	public native int Run();
	/**
     * Finalize the comparison.
	 * @return 0 on error
	 */
	public native int Finalize();
	
	/**
     * Get the number of segements of each run type.
	 * @return 0 on error
	 */
	public native int GetSummary( int[] summary );
	/**
     * Get the percentage size of each run type.
	 * @return 0 on error
	 */
	public native int GetPercentSummary( int[] summary );
	
	/**
     * Initalize the result vector iterator
	 * @return 0 on error
	 * @see #GetNextResultVector
	 */
	public native int InitResultVectorIterator();
	/**
     * Gets the details for the next block within the comparison.
	 * Note that the pointers for each item within the result vector are
	 * permentant and can be moved back and forth with the head of stream.
	 * @return null or a new com.ralbelix.dcResultVector
	 * @see #InitResultVectorIterator
	 * @see #TermResultVectorIterator
	 */	
	public dcResultVector GetNextResultVector()
	{
		// The native call fills five slots in the order type, new from, old from, new to, old to,
		// matching the dcResultVector constructor's arguments.
		int[] results = new int[5];
		// A zero return means no further block or an iterator that is not initialised, so the
		// caller receives null and must stop iterating.
		if( GetNextResultVector( results ) == 0 ) return( null );
		
		// A new wrapper is built on every call, so holding earlier results does not tie them to
		// the iterator's later state.
		return( new dcResultVector( results[0], results[1], results[2], results[3], results[4] ) );
	}
	
	/**
	 * The private overload does the native work; the public method turns its slots into an object.
	 */
	private native int GetNextResultVector( int[] results );
	
	/**
     * Terminate the result vector iterator
	 * It sets all internal data to NULL, so that future calls on the iterator 
	 * fail or return default values.
	 * @return 0 on error
	 * @see #InitResultVectorIterator
	 */
	public native int TermResultVectorIterator();
	
	/**
	 * The native linkage to the comparison engine library
	 */
	static
	{
		// The library must be loaded before any native method in this class runs, so it is loaded
		// when the class is first used.
		System.loadLibrary( "dcjava" );
	}
}
