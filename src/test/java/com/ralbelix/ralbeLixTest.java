/*
 * Exercises the comparison engine end to end through small helpers. One helper sets the data and
 * runs Initialize, Run and Finalize in order, one reads back block counts or byte counts, one
 * renders each result block as text, and one writes raw bytes to a temporary file. The tests cover
 * call order and argument checks, options and character sets, moves, line navigation and status
 * bits, parsed and hand-built documents, parse errors, and HTML output through docuRun.
 */
package com.ralbelix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ralbeLixTest
{
	/**
	 * Each test gets a fresh temporary folder, which holds the files written by file and the HTML
	 * outputs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Compares the data set and hands back GetPercentSummary, or GetSummary.
	 */
	static int[] figures( ralbeLix engine, boolean percent )
	{
		// The array must match the size of the chosen summary; a wrong length is refused.
		int[] all = new int[percent ? dcByteCounts.dcByteCountSize : dcClassifications.dcClsfSize];
		// Each step returns 1 on success, so a sum of 3 shows that all three ran.
		assertEquals( 3, engine.Initialize() + engine.Run() + engine.Finalize() );
		assertEquals( 1, percent ? engine.GetPercentSummary( all ) : engine.GetSummary( all ) );
		return( all );
	}

	static int[] summary( ralbeLix engine, String oldText, String newText )
	{
		assertEquals( 1, engine.SetData( oldText, newText ) );
		return( figures( engine, false ) );
	}

	/**
	 * Each block as "type:oldFrom-oldTo/newFrom-newTo", by the data of its lines.
	 */
	static String blocks( ralbeLix engine )
	{
		String all = "";
		// Both sides are read for every block, even an inserted one: an inserted block after the
		// line three still reports three as its old side.
		assertEquals( 1, engine.InitResultVectorIterator() );
		for( dcResultVector r; ( r = engine.GetNextResultVector() ) != null; ){
			all += r.getType() + ":" + r.oldFrom.getData() + "-" + r.oldTo.getData() + "/" + r.newFrom.getData() + "-" + r.newTo.getData() + " ";
		}
		return( all );
	}

	String file( String bytes ) throws Exception
	{
		File f = folder.newFile();
		Files.write( f.toPath(), bytes.getBytes( "ISO-8859-1" ) );
		return( f.getPath() );
	}

	@Test
	public void comparesTwoTextsInAnEncoding()
	{
		ralbeLix engine = new ralbeLix();
		// The result is two same blocks (the quick, fox), one difference (brown to red) and one
		// insertion (jumps).
		assertArrayEquals( new int[]{ 2, 0, 0, 1, 1, 0, 0, 0 }, summary( engine, "the quick brown fox", "the quick red fox jumps" ) );
		assertArrayEquals( new int[]{ 38, 16, 19, 11, 5, 0, 3, 5, 0 }, figures( engine, true ) );
		// Encodings 0 to 3 are accepted, while 4 is refused further down; the old stream count
		// differs for each of them.
		for( int enc = 0; enc < 4; enc++ ){
			engine.SetData( "café au lait", "café noir", enc );
			assertEquals( new int[]{ 10, 11, 20, 40 }[enc], figures( engine, true )[dcByteCounts.dcOldStreamCount] );
		}
	}

	@Test
	public void refusesCallsOutOfOrderAndBadValues()
	{
		ralbeLix engine = new ralbeLix();
		int[] blocks = new int[dcClassifications.dcClsfSize];
		// Initialize fails before any data is set, Run and the iterator fail before Initialize,
		// Finalize fails before Run, and summaries fail before Finalize.
		assertEquals( 0, engine.Initialize() );
		engine.SetData( "a", "b" );
		assertEquals( 0, engine.Run() + engine.InitResultVectorIterator() );
		assertEquals( 1, engine.Initialize() );
		assertEquals( 0, engine.Finalize() );
		assertEquals( 1, engine.Run() );
		assertEquals( 0, engine.GetSummary( blocks ) );
		assertEquals( 1, engine.Finalize() );
		// Wrong-length or null arrays, encoding 4, null text and a stream type past dcUdef are all
		// refused, and these refusals leave the last finished results readable.
		assertEquals( 0, engine.GetSummary( new int[3] ) + engine.GetPercentSummary( null ) );
		assertEquals( 0, engine.SetData( "a", "b", 4 ) + engine.SetData( null, "b" ) );
		assertEquals( 0, engine.SetData( "a", dcStreamType.dcUdef + 1, "b", dcStreamType.dcText, dcEncoding.dcUTF8 ) );
		assertEquals( 1, engine.GetSummary( blocks ) );
		// Each pair is an option index and a value that SetOption refuses.
		for( int[] r : new int[][]{ { 0, 1 }, { 7, 1 }, { 1, 3 }, { 2, 0 }, { 2, 4 }, { 3, 0 }, { 4, -1 }, { 6, 2 } } ){
			assertEquals( 0, engine.SetOption( r[0], r[1] ) );
		}
		// GetOption writes the value into the first slot; the move sense still reads 1 after the
		// refused settings.
		assertEquals( 1, engine.GetOption( dcOptions.dcMoveSense, blocks ) );
		assertEquals( 1, blocks[0] );
		assertEquals( 0, engine.GetOption( 7, blocks ) + engine.GetOption( 1, null ) + engine.GetOption( 1, new int[0] ) );
		// Here SetSentenceData takes only the flag 1: it refuses 0, 2 and null text.
		assertEquals( 0, engine.SetSentenceData( null, 1 ) + engine.SetSentenceData( "x", 0 ) + engine.SetSentenceData( "x", 2 ) );
		// With default settings the . in a.b counts as removed text, which gives one deleted
		// block.
		assertEquals( 1, summary( engine, "a.b", "a b" )[dcClassifications.dcDeletedBlock] );
	}

	@Test
	public void optionsAndCharacterSetsChangeTheComparison()
	{
		ralbeLix engine = new ralbeLix();
		// With granularity 2, colour and color give two same blocks and one deleted block for the
		// u.
		assertEquals( 1, engine.SetOption( dcOptions.dcGranularity, 2 ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 0, 0, 1, 0, 0 }, summary( engine, "colour", "color" ) );
		// A new engine drops the granularity that was set above.
		engine = new ralbeLix();
		assertEquals( 1, summary( engine, "Hello, world", "Hello world" )[dcClassifications.dcDeletedBlock] );
		// Punctuation option 2 makes the comma difference vanish, so only one same block is left.
		assertEquals( 1, engine.SetOption( dcOptions.dcPunctuation, 2 ) );
		assertArrayEquals( new int[]{ 1, 0, 0, 0, 0, 0, 0, 0 }, summary( engine, "Hello, world", "Hello world" ) );
		// The settings pile up on one engine. As punctuation, _ leaves a_b and a b as a same
		// block; once it is also sentence data it becomes a deleted block; once _ and a space are
		// also white space data, the pair becomes a difference.
		assertEquals( 1, engine.SetPunctuationData( "_", 1 ) );
		assertEquals( 1, summary( engine, "a_b", "a b" )[dcClassifications.dcSameBlock] );
		assertEquals( 1, engine.SetSentenceData( "_", 1 ) );
		assertEquals( 1, summary( engine, "a_b", "a b" )[dcClassifications.dcDeletedBlock] );
		assertEquals( 1, engine.SetWhiteSpaceData( "_ ", 1 ) );
		assertEquals( 1, summary( engine, "a_b", "a b" )[dcClassifications.dcDifferenceBlock] );
	}

	@Test
	public void findsMovesBySense()
	{
		ralbeLix engine = new ralbeLix();
		// moved is 1 for senses 1 and 2 and 0 for sense 3: after the sense 2 pass, ++sense gives
		// 3, which fails the test < 3.
		for( int sense = 1, moved = 1; sense <= 3; moved = ++sense < 3 ? 1 : 0 ){
			engine.SetOption( dcOptions.dcMoveSense, sense );
			// When moves are found there is one same block, one moved block, and one Move1 and one
			// Move2 block; otherwise alpha beta shows as one inserted block and one deleted block.
			assertArrayEquals( new int[]{ 1, moved, 0, 0, 1 - moved, 1 - moved, moved, moved }, summary( engine, "alpha beta gamma delta epsilon", "gamma delta epsilon alpha beta" ) );
			assertEquals( 9 * moved, figures( engine, true )[dcByteCounts.dcMoveCount] );
			// A one-word move is found only with sense 1.
			assertEquals( sense == 1 ? 1 : 0, summary( engine, "a b c d e", "b c d e a" )[dcClassifications.dcMovedBlock] );
		}
	}

	@Test
	public void walksTheBlocksAndMovesTheirLines()
	{
		ralbeLix engine = new ralbeLix();
		// The blocks are same one, difference two to 2, same three, and then an inserted four
		// whose old side points at three.
		summary( engine, "one\ntwo\nthree\n", "one\n2\nthree\nfour\n" );
		assertEquals( "0:one-one/one-one 3:two-two/2-2 0:three-three/three-three 4:three-three/four-four ", blocks( engine ) );
		// The iterator returns null once every block has been read, and after a new comparison it
		// stays null until InitResultVectorIterator is called again.
		assertNull( engine.GetNextResultVector() );
		summary( engine, "one\ntwo\nthree\n", "one\ntwo\nthree\n" );
		assertNull( engine.GetNextResultVector() );
		engine.InitResultVectorIterator();
		dcResultVector r = engine.GetNextResultVector();
		// line is r.oldFrom itself, so moving it moves the start of the vector, while r.newFrom
		// and r.oldTo stay where they were.
		docuLine line = r.oldFrom;
		line.MoveToNextLine();
		// The second line starts at offset 4, after the 4 bytes of one\n, and it has order 2 and
		// length 3.
		assertArrayEquals( new int[]{ 4, 2, 1, 3 }, new int[]{ line.getOffset(), line.getLineOrder(), line.getPosition(), line.getDataLength() } );
		assertEquals( "two/one/three", line.getData() + "/" + r.newFrom.getData() + "/" + r.oldTo.getData() );
		// Moving back past the first line stays at order 1, and moving forward past the last line
		// stays at order 3.
		line.MoveToPrevLine();
		line.MoveToPrevLine();
		r.oldTo.MoveToNextLine();
		assertEquals( "1 3", line.getLineOrder() + " " + r.oldTo.getLineOrder() );
		// TermResultVectorIterator ends the walk, so the next call returns null.
		assertEquals( 1, engine.TermResultVectorIterator() );
		assertNull( engine.GetNextResultVector() );
		// New data invalidates the lines of the old result, and their data then reads as null.
		engine.SetData( "a", "b" );
		assertNull( line.getData() );
	}

	@Test
	public void setsLineStatusBits()
	{
		ralbeLix engine = new ralbeLix();
		// The four lines differ in their ending, in being blank, in hyphens including a soft
		// hyphen, and in leading spaces before a tag; each gets its own status mask.
		String text = "a\r\n \nb-c\u00AD\n  d<td>";
		summary( engine, text, text );
		engine.InitResultVectorIterator();
		docuLine line = engine.GetNextResultVector().oldFrom;
		int[] status = new int[4];
		for( int i = 0; i < 4; i++, line.MoveToNextLine() ){
			status[i] = line.getStatus();
		}
		assertArrayEquals( new int[]{ 0x0D, 0x07, 0x35, 0x01 }, status );
		// The old text is read as HTML and the new text as XML, both in UTF-8, and each first line
		// carries the mask for its markup.
		engine.SetData( "<table><tr><td>x</td>", dcStreamType.dcHTML, "<!-- c --></LI><img><p></p>", dcStreamType.dcXML, dcEncoding.dcUTF8 );
		figures( engine, false );
		engine.InitResultVectorIterator();
		dcResultVector r = engine.GetNextResultVector();
		assertEquals( 0x805C1, r.oldFrom.getStatus() );
		assertEquals( 0x4DC021, r.newFrom.getStatus() );
	}

	@Test
	public void comparesTwoFilesAndAddedLines() throws Exception
	{
		docuParse older = new docuParse(), newer = new docuParse();
		// The last block is the inserted Thanks line, and its old side points at the changed price
		// line.
		assertEquals( 1, older.ParseFile( file( "Dear Sir,\nThe price is 10.\n" ) ) );
		assertEquals( 1, newer.ParseFile( file( "Dear Sir,\nThe price is 12.\nThanks\n" ) ) );
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetData( older, newer ) );
		figures( engine, false );
		assertTrue( blocks( engine ).endsWith( "4:The price is 10.-The price is 10./Thanks-Thanks " ) );
		older = new docuParse();
		// AddLine takes an offset, a status, the text and a length. The length 6 keeps only Thanks
		// from the second text, and the offsets 7 and 10 come back as given.
		assertEquals( 1, older.AddLine( 7, dcLineStatus.dcBlankLine, "Dear Sir,", 9 ) );
		assertEquals( 1, older.AddLine( 10, dcLineStatus.dcReturn, "Thanks and more", 6 ) );
		engine.SetData( older, newer );
		figures( engine, false );
		engine.InitResultVectorIterator();
		docuLine line = engine.GetNextResultVector().oldFrom;
		assertEquals( "Dear Sir, 7 2", line.getData() + " " + line.getOffset() + " " + line.getStatus() );
		line = engine.GetNextResultVector().oldFrom;
		assertEquals( "Thanks 10 4", line.getData() + " " + line.getOffset() + " " + line.getStatus() );
	}

	@Test
	public void reportsParseErrors() throws Exception
	{
		docuParse parse = new docuParse();
		assertEquals( 0, parse.ParseFile( null ) );
		assertEquals( dcParseError.dcInvalidArg, parse.getError() );
		assertEquals( 0, parse.ParseFile( folder.getRoot() + "/missing" ) );
		assertEquals( dcParseError.dcFileNotFound, parse.getError() );
		assertEquals( 0, parse.ParseFile( file( "a\u00C3b" ) ) );
		assertEquals( dcParseError.dcInvalidEncoding, parse.getError() );
		assertEquals( 0, parse.ParseFile( folder.getRoot().getPath() ) );
		assertEquals( dcParseError.dcIO, parse.getError() );
		// AddLine refuses null text, a length beyond the end of the text and a length below zero.
		assertEquals( 0, parse.AddLine( 0, 0, null, 0 ) + parse.AddLine( 0, 0, "ab", 3 ) + parse.AddLine( 0, 0, "ab", -1 ) );
		assertEquals( dcParseError.dcInvalidArg, parse.getError() );
		// A successful parse resets the error to dcNoError.
		assertEquals( 1, parse.ParseFile( file( "x\n" ) ) );
		assertEquals( dcParseError.dcNoError, parse.getError() );
		ralbeLix engine = new ralbeLix();
		// An empty docuParse is accepted as one side, but null is refused.
		engine.SetData( parse, new docuParse() );
		assertEquals( 1, figures( engine, true )[dcByteCounts.dcOldStreamCount] );
		assertEquals( 0, engine.SetData( parse, null ) );
	}

	@Test
	public void writesTheComparisonAsHtml() throws Exception
	{
		File out = folder.newFile();
		docuRun run = new docuRun( out.getPath() );
		// The lengths count bytes: a < b, old line and their two newlines make 15.
		run.SetBlockData( "a < b\nold line\n", 15, "a < b\nnew line\n", 15 );
		assertEquals( 1, run.Compare() );
		// The < is escaped, each line ends in <br> and a newline, and only the changed word is
		// wrapped in del and ins.
		String html = "<html><body>a &lt; b<br>\n<del>old </del><ins>new </ins>line<br>\n</body></html>";
		assertEquals( html + true, run.GetBlockData() + run.isVerbose() );
		assertEquals( html, new String( Files.readAllBytes( out.toPath() ), "UTF-8" ) );
		// The € takes 3 bytes, so € one is 7 bytes. The first 8 bytes of € two€ end in one byte of
		// the second €, and that € does not appear in the output.
		run.SetBlockData( "€ one", 7, "€ two€", 8 );
		assertEquals( 1, run.Compare() );
		// A last line with no newline still gets <br>.
		html = "<html><body>€ <del>one<br>\n</del><ins>two<br>\n</ins></body></html>";
		assertEquals( html, new String( Files.readAllBytes( out.toPath() ), "UTF-8" ) );
		// The size counts UTF-8 bytes, so the single € adds 2 to the char count.
		assertEquals( html.length() + 2, run.GetBlockDataSize() );
	}

	@Test
	public void reportsCompareErrors() throws Exception
	{
		// The output path is a directory, so writing the result fails.
		docuRun run = new docuRun( folder.getRoot().getPath() );
		// With no block data, or with a length beyond the text, Compare fails as dcEngine. Valid
		// data then fails as dcIO when writing to the directory, and no block data is kept.
		assertEquals( 0, run.Compare() );
		assertEquals( dcRunError.dcEngine, run.getError() );
		run.SetBlockData( "a", 2, "b", 1 );
		assertEquals( 0, run.Compare() );
		assertEquals( dcRunError.dcEngine, run.getError() );
		run.SetBlockData( "a", 1, "b", 1 );
		assertEquals( 0, run.Compare() );
		assertEquals( dcRunError.dcIO, run.getError() );
		assertNull( run.GetBlockData() );
		// With a null path, null old text still fails and sets isError, while valid data compares
		// successfully and leaves isVerbose false.
		run = new docuRun( null );
		run.SetBlockData( null, 0, "b", 1 );
		assertEquals( 0, run.Compare() );
		assertTrue( run.isError() );
		// Length 9 keeps a < b\nold, so against the new text a everything after the first a comes
		// out as deleted text.
		run.SetBlockData( "a < b\nold line\n", 9, "a", 1 );
		assertEquals( 1, run.Compare() );
		assertFalse( run.isError() || run.isVerbose() );
		assertEquals( "<html><body>a<br>\n<del>&lt; b<br>\nold<br>\n</del></body></html>", run.GetBlockData() );
	}
}
