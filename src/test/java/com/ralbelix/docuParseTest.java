package com.ralbelix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class docuParseTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String file( byte[] data ) throws Exception
	{
		File f = folder.newFile();
		Files.write( f.toPath(), data );
		return( f.getPath() );
	}

	@Test
	public void comparesTwoFiles() throws Exception
	{
		docuParse older = new docuParse(), newer = new docuParse();
		assertEquals( 1, older.ParseFile( file( "Dear Sir,\nThe price is 10.\n".getBytes( "UTF-8" ) ) ) );
		assertEquals( 1, newer.ParseFile( file( "Dear Sir,\nThe price is 12.\nThanks\n".getBytes( "UTF-8" ) ) ) );
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetData( older, newer ) );
		assertArrayEquals( new int[]{ 2, 0, 0, 1, 1, 0, 0, 0 }, ralbeLixTest.figures( engine, false ) );
		assertTrue( ralbeLixTest.blocks( engine ).endsWith( "4:The price is 10.-The price is 10./Thanks-Thanks " ) );
	}

	@Test
	public void comparesAddedLines()
	{
		docuParse older = new docuParse(), newer = new docuParse();
		assertEquals( 1, older.AddLine( 7, dcLineStatus.dcBlankLine, "Dear Sir,", 9 ) );
		assertEquals( 1, newer.AddLine( 0, 0, "Dear Sir,", 9 ) );
		assertEquals( 1, newer.AddLine( 10, dcLineStatus.dcReturn, "Thanks and more", 6 ) );
		ralbeLix engine = new ralbeLix();
		assertEquals( 1, engine.SetData( older, newer ) );
		ralbeLixTest.figures( engine, false );
		engine.InitResultVectorIterator();
		docuLine line = engine.GetNextResultVector().oldFrom;
		assertEquals( 7 * 16 + dcLineStatus.dcBlankLine, line.getOffset() * 16 + line.getStatus() );
		line = engine.GetNextResultVector().newTo;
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
		assertEquals( 0, parse.ParseFile( file( new byte[]{ 'a', (byte)0xC3, 'b' } ) ) );
		assertEquals( dcParseError.dcInvalidEncoding, parse.getError() );
		assertEquals( 0, parse.ParseFile( folder.getRoot().getPath() ) );
		assertEquals( dcParseError.dcIO, parse.getError() );
		assertEquals( 0, parse.AddLine( 0, 0, null, 0 ) + parse.AddLine( 0, 0, "ab", 3 ) + parse.AddLine( 0, 0, "ab", -1 ) );
		assertEquals( dcParseError.dcInvalidArg, parse.getError() );
		assertEquals( 1, parse.ParseFile( file( "x\n".getBytes() ) ) );
		assertEquals( dcParseError.dcNoError, parse.getError() );
		ralbeLix engine = new ralbeLix();
		engine.SetData( parse, new docuParse() );
		assertArrayEquals( new int[]{ 100, 1, 0, 0, 0, 1, 0, 0, 0 }, ralbeLixTest.figures( engine, true ) );
		assertEquals( 0, engine.SetData( parse, null ) );
	}
}
