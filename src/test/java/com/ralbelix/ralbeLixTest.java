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

	static int[] summary( ralbeLix engine, String oldText, String newText )
	{
		assertEquals( 1, engine.SetData( oldText, newText ) );
		return( summary( compare( engine ) ) );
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

	@Test
	public void optionsChangeTheComparison()
	{
		ralbeLix engine = new ralbeLix();
		int[] value = new int[1];
		assertArrayEquals( new int[]{ 0, 0, 0, 1, 0, 0, 0, 0 }, summary( engine, "colour", "color" ) );
		assertEquals( 1, engine.SetOption( dcOptions.dcGranularity, 2 ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, summary( engine, "colour", "color" ) );
		assertEquals( 1, engine.GetOption( dcOptions.dcGranularity, value ) );
		assertEquals( 2, value[0] );
		engine = new ralbeLix();
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, summary( engine, "Hello, world", "Hello world" ) );
		assertEquals( 1, engine.SetOption( dcOptions.dcPunctuation, 2 ) );
		assertArrayEquals( new int[]{ 1, 0, 0, 0, 0, 0, 0, 0 }, summary( engine, "Hello, world", "Hello world" ) );
	}

	@Test
	public void characterSetsAreReplaced()
	{
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetWhiteSpaceData( "_ ", 1 ) );
		assertArrayEquals( new int[]{ 1, 0, 0, 0, 0, 0, 0, 0 }, summary( engine, "a_b", "a__b" ) );
		assertArrayEquals( new int[]{ 0, 0, 0, 1, 0, 0, 0, 0 }, summary( engine, "a_b", "a b" ) );
		engine = new ralbeLix();
		engine.SetOption( dcOptions.dcPunctuation, 2 );
		assertEquals( 1, engine.SetPunctuationData( "_", 1 ) );
		assertArrayEquals( new int[]{ 1, 0, 0, 0, 0, 0, 0, 0 }, summary( engine, "a_b", "a b" ) );
		assertEquals( 1, engine.SetSentenceData( "_", 1 ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, summary( engine, "a_b", "a b" ) );
		assertEquals( 0, engine.SetSentenceData( null, 1 ) );
		assertEquals( 0, engine.SetSentenceData( "x", 0 ) );
		assertEquals( 0, engine.SetSentenceData( "x", 2 ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, summary( engine, "a_b", "a b" ) );
	}

	@Test
	public void findsMovesBySense()
	{
		ralbeLix engine = new ralbeLix();
		String from = "alpha beta gamma delta epsilon", to = "gamma delta epsilon alpha beta";
		for( int sense = 1; sense <= 3; sense++ ){
			engine.SetOption( dcOptions.dcMoveSense, sense );
			int[] blocks = summary( engine, from, to );
			int moved = sense < 3 ? 1 : 0;
			assertArrayEquals( new int[]{ 1, moved, 0, 0, 1 - moved, 1 - moved, moved, moved }, blocks );
			assertEquals( 9 * moved, bytes( engine )[dcByteCounts.dcMoveCount] );
			assertEquals( sense == 1 ? 1 : 0, summary( engine, "a b c d e", "b c d e a" )[dcClassifications.dcMovedBlock] );
		}
	}

	@Test
	public void refusesUnknownOptionsAndValues()
	{
		ralbeLix engine = new ralbeLix();
		int[] value = new int[1];
		int[][] refused = { { 0, 1 }, { 7, 1 }, { 1, 3 }, { 2, 0 }, { 2, 4 }, { 3, 0 }, { 4, -1 }, { 6, 2 } };
		for( int[] r : refused ){
			assertEquals( 0, engine.SetOption( r[0], r[1] ) );
		}
		int[] defaults = { 1, 1, 1, 0, 0, 0 };
		for( int id = 1; id <= 6; id++ ){
			assertEquals( 1, engine.GetOption( id, value ) );
			assertEquals( defaults[id - 1], value[0] );
		}
		assertEquals( 1, engine.SetOption( dcOptions.dcOldPgrmList, 7 ) );
		assertEquals( 1, engine.GetOption( dcOptions.dcOldPgrmList, value ) );
		assertEquals( 7, value[0] );
		assertEquals( 0, engine.GetOption( 7, value ) );
		assertEquals( 0, engine.GetOption( 1, null ) );
		assertEquals( 0, engine.GetOption( 1, new int[0] ) );
	}
}
