package com.ralbelix;

import static org.junit.Assert.*;

import org.junit.Test;

public class ralbeLixTest
{
	/**
	 * Compares the two texts and hands back the figures: GetSummary, or GetPercentSummary.
	 */
	static int[] figures( ralbeLix engine, String oldText, String newText, boolean percent )
	{
		assertEquals( 1, engine.SetData( oldText, newText ) );
		return( figures( engine, percent ) );
	}

	static int[] figures( ralbeLix engine, boolean percent )
	{
		int[] all = new int[percent ? dcByteCounts.dcByteCountSize : dcClassifications.dcClsfSize];
		assertEquals( 1, engine.Initialize() + engine.Run() + engine.Finalize() - 2 );
		assertEquals( 1, percent ? engine.GetPercentSummary( all ) : engine.GetSummary( all ) );
		return( all );
	}

	/**
	 * Each block as "type:oldFrom-oldTo/newFrom-newTo", by the data of its lines.
	 */
	static String blocks( ralbeLix engine )
	{
		String all = "";
		assertEquals( 1, engine.InitResultVectorIterator() );
		for( dcResultVector r; ( r = engine.GetNextResultVector() ) != null; ){
			all += r.getType() + ":" + r.oldFrom.getData() + "-" + r.oldTo.getData() + "/" + r.newFrom.getData() + "-" + r.newTo.getData() + " ";
		}
		return( all );
	}

	@Test
	public void comparesTwoTexts()
	{
		ralbeLix engine = new ralbeLix();
		assertArrayEquals( new int[]{ 2, 0, 0, 1, 1, 0, 0, 0 }, figures( engine, "the quick brown fox", "the quick red fox jumps", false ) );
		assertArrayEquals( new int[]{ 38, 16, 19, 11, 5, 0, 3, 5, 0 }, figures( engine, true ) );
	}

	@Test
	public void countsBytesInTheEncoding()
	{
		ralbeLix engine = new ralbeLix();
		engine.SetData( "the quick brown fox", "the quick red fox jumps", dcEncoding.dcUTF16 );
		assertArrayEquals( new int[]{ 38, 32, 38, 22, 10, 0, 6, 10, 0 }, figures( engine, true ) );
		int[] sizes = { 10, 11, 0, 40 };
		for( int enc : new int[]{ dcEncoding.dcANSI, dcEncoding.dcUTF8, dcEncoding.dcUTF32 } ){
			engine.SetData( "café au lait", "café noir", enc );
			assertEquals( sizes[enc], figures( engine, true )[dcByteCounts.dcOldStreamCount] );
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
		assertEquals( 0, engine.InitResultVectorIterator() );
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
	public void optionsAndCharacterSetsChangeTheComparison()
	{
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, figures( engine, "colour", "color", false )[dcClassifications.dcDifferenceBlock] );
		assertEquals( 1, engine.SetOption( dcOptions.dcGranularity, 2 ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, figures( engine, "colour", "color", false ) );
		engine = new ralbeLix();
		assertEquals( 1, figures( engine, "Hello, world", "Hello world", false )[dcClassifications.dcDeletedBlock] );
		assertEquals( 1, engine.SetOption( dcOptions.dcPunctuation, 2 ) );
		assertArrayEquals( new int[]{ 1, 0, 0, 0, 0, 0, 0, 0 }, figures( engine, "Hello, world", "Hello world", false ) );
		assertEquals( 1, engine.SetPunctuationData( "_", 1 ) );
		assertEquals( 1, figures( engine, "a_b", "a b", false )[dcClassifications.dcSameBlock] );
		assertEquals( 1, engine.SetSentenceData( "_", 1 ) );
		assertEquals( 1, figures( engine, "a_b", "a b", false )[dcClassifications.dcDeletedBlock] );
		assertEquals( 1, engine.SetWhiteSpaceData( "_ ", 1 ) );
		assertEquals( 1, figures( engine, "a_b", "a b", false )[dcClassifications.dcDifferenceBlock] );
	}

	@Test
	public void findsMovesBySense()
	{
		ralbeLix engine = new ralbeLix();
		for( int sense = 1; sense <= 3; sense++ ){
			engine.SetOption( dcOptions.dcMoveSense, sense );
			int moved = sense < 3 ? 1 : 0;
			assertArrayEquals( new int[]{ 1, moved, 0, 0, 1 - moved, 1 - moved, moved, moved }, figures( engine, "alpha beta gamma delta epsilon", "gamma delta epsilon alpha beta", false ) );
			assertEquals( 9 * moved, figures( engine, true )[dcByteCounts.dcMoveCount] );
			assertEquals( sense == 1 ? 1 : 0, figures( engine, "a b c d e", "b c d e a", false )[dcClassifications.dcMovedBlock] );
		}
	}

	@Test
	public void refusesUnknownOptionsAndBadValues()
	{
		ralbeLix engine = new ralbeLix();
		int[] value = new int[1];
		int[][] refused = { { 0, 1 }, { 7, 1 }, { 1, 3 }, { 2, 0 }, { 2, 4 }, { 3, 0 }, { 4, -1 }, { 6, 2 } };
		for( int[] r : refused ){
			assertEquals( 0, engine.SetOption( r[0], r[1] ) );
		}
		assertEquals( 1, engine.SetOption( dcOptions.dcOldPgrmList, 7 ) );
		int[] expected = { 1, 1, 1, 7, 0, 0 };
		for( int id = 1; id <= 6; id++ ){
			assertEquals( 1, engine.GetOption( id, value ) );
			assertEquals( expected[id - 1], value[0] );
		}
		assertEquals( 0, engine.GetOption( 7, value ) + engine.GetOption( 1, null ) + engine.GetOption( 1, new int[0] ) );
		assertEquals( 0, engine.SetSentenceData( null, 1 ) + engine.SetSentenceData( "x", 0 ) + engine.SetSentenceData( "x", 2 ) );
		engine.SetOption( dcOptions.dcPunctuation, 2 );
		assertEquals( 1, figures( engine, "a.b", "a b", false )[dcClassifications.dcDeletedBlock] );
	}

	@Test
	public void walksTheBlocksAndMovesTheirLines()
	{
		ralbeLix engine = new ralbeLix();
		figures( engine, "one\ntwo\nthree\n", "one\n2\nthree\nfour\n", false );
		assertEquals( "0:one-one/one-one 3:two-two/2-2 0:three-three/three-three 4:three-three/four-four ", blocks( engine ) );
		figures( engine, "one\ntwo\nthree\n", "one\ntwo\nthree\n", false );
		engine.InitResultVectorIterator();
		dcResultVector r = engine.GetNextResultVector();
		docuLine line = r.oldFrom;
		assertEquals( dcLineStatus.dcParagraph | dcLineStatus.dcReturn, line.getStatus() );
		line.MoveToNextLine();
		assertArrayEquals( new int[]{ 4, 2, 1, 3 }, new int[]{ line.getOffset(), line.getLineOrder(), line.getPosition(), line.getDataLength() } );
		assertEquals( "two/one/three", line.getData() + "/" + r.newFrom.getData() + "/" + r.oldTo.getData() );
		line.MoveToPrevLine();
		line.MoveToPrevLine();
		r.oldTo.MoveToNextLine();
		assertEquals( 13, line.getLineOrder() * 10 + r.oldTo.getLineOrder() );
		engine.SetData( "a", "b" );
		assertNull( line.getData() );
	}

	@Test
	public void setsLineStatusBits()
	{
		ralbeLix engine = new ralbeLix();
		String text = "a\r\n \nb-c\u00AD\n  d<td>";
		figures( engine, text, text, false );
		engine.InitResultVectorIterator();
		docuLine line = engine.GetNextResultVector().oldFrom;
		int[] status = new int[4];
		for( int i = 0; i < 4; i++, line.MoveToNextLine() ){
			status[i] = line.getStatus();
		}
		assertArrayEquals( new int[]{ 0x0D, 0x07, 0x35, 0x01 }, status );
		engine.SetData( "<table><tr><td>x</td>", dcStreamType.dcHTML, "<!-- c --></LI><img><p></p>", dcStreamType.dcXML, dcEncoding.dcUTF8 );
		figures( engine, false );
		engine.InitResultVectorIterator();
		dcResultVector r = engine.GetNextResultVector();
		assertEquals( 0x805C1, r.oldFrom.getStatus() );
		assertEquals( 0x4DC021, r.newFrom.getStatus() );
	}

	@Test
	public void iteratorStopsAtItsEnds()
	{
		ralbeLix engine = new ralbeLix();
		figures( engine, "a b", "a c", false );
		assertNull( engine.GetNextResultVector() );
		assertEquals( "0:a b-a b/a c-a c 3:a b-a b/a c-a c ", blocks( engine ) );
		assertNull( engine.GetNextResultVector() );
		engine.InitResultVectorIterator();
		assertNotNull( engine.GetNextResultVector() );
		assertEquals( 1, engine.TermResultVectorIterator() );
		assertNull( engine.GetNextResultVector() );
	}
}
