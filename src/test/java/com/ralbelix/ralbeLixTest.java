package com.ralbelix;

import static org.junit.Assert.*;

import org.junit.Test;

public class ralbeLixTest
{
	/**
	 * Runs a whole comparison and hands back the engine, finalized.
	 */
	static ralbeLix compare( ralbeLix engine )
	{
		assertEquals( 1, engine.Initialize() );
		assertEquals( 1, engine.Run() );
		assertEquals( 1, engine.Finalize() );
		return( engine );
	}

	static int[] summary( ralbeLix engine )
	{
		int[] blocks = new int[dcClassifications.dcClsfSize];
		assertEquals( 1, engine.GetSummary( blocks ) );
		return( blocks );
	}

	static int[] bytes( ralbeLix engine )
	{
		int[] counts = new int[dcByteCounts.dcByteCountSize];
		assertEquals( 1, engine.GetPercentSummary( counts ) );
		return( counts );
	}

	@Test
	public void comparesTwoTexts()
	{
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetData( "the quick brown fox", "the quick red fox jumps" ) );
		compare( engine );
		assertArrayEquals( new int[]{ 2, 0, 0, 1, 1, 0, 0, 0 }, summary( engine ) );
		assertArrayEquals( new int[]{ 38, 16, 19, 11, 5, 0, 3, 5, 0 }, bytes( engine ) );
	}

	@Test
	public void countsBytesInTheEncoding()
	{
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetData( "the quick brown fox", "the quick red fox jumps", dcEncoding.dcUTF16 ) );
		assertArrayEquals( new int[]{ 38, 32, 38, 22, 10, 0, 6, 10, 0 }, bytes( compare( engine ) ) );
		int[] sizes = { 10, 11, 0, 40 };
		for( int enc : new int[]{ dcEncoding.dcANSI, dcEncoding.dcUTF8, dcEncoding.dcUTF32 } ){
			engine.SetData( "café au lait", "café noir", enc );
			assertEquals( sizes[enc], bytes( compare( engine ) )[dcByteCounts.dcOldStreamCount] );
		}
	}

	@Test
	public void refusesCallsOutOfOrderAndBadArguments()
	{
		ralbeLix engine = new ralbeLix();
		int[] blocks = new int[dcClassifications.dcClsfSize];
		assertEquals( 0, engine.Initialize() );
		engine.SetData( "a", "b" );
		assertEquals( 0, engine.Run() );
		assertEquals( 1, engine.Initialize() );
		assertEquals( 0, engine.Finalize() );
		assertEquals( 1, engine.Run() );
		assertEquals( 0, engine.GetSummary( blocks ) );
		assertEquals( 1, engine.Finalize() );
		assertEquals( 0, engine.GetSummary( new int[3] ) );
		assertEquals( 0, engine.GetPercentSummary( null ) );
		assertEquals( 0, engine.SetData( "a", "b", 4 ) );
		assertEquals( 0, engine.SetData( "a", dcStreamType.dcUdef + 1, "b", dcStreamType.dcText, dcEncoding.dcUTF8 ) );
		assertEquals( 0, engine.SetData( null, "b" ) );
		assertEquals( 1, engine.GetSummary( blocks ) );
	}
}
