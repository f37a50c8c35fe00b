/*
 * Compares two files named on the command line and prints the outcome. Each file is parsed as the
 * older or newer side, and the engine runs Initialize, Run and Finalize in that order. The block
 * counts and the changed percentage are printed next, and then the result vectors are walked and
 * each block's lines are listed by side.
 */
import com.ralbelix.*;
import java.util.Arrays;

/**
 * Compares an older and a newer UTF-8 file; prints the summary, then each block with its lines.
 */
public class CompareFiles
{
	public static void main( String[] args )
	{
		ralbeLix engine = new ralbeLix();
		engine.SetData( parse( args[0], dcFileKind.dcOlderFile ), parse( args[1], dcFileKind.dcNewerFile ) );
		engine.Initialize();
		engine.Run();
		engine.Finalize();
		int[] blocks = new int[dcClassifications.dcClsfSize], bytes = new int[dcByteCounts.dcByteCountSize];
		engine.GetSummary( blocks );
		engine.GetPercentSummary( bytes );
		System.out.println( "blocks " + Arrays.toString( blocks ) + ", " + bytes[dcByteCounts.dcPercentCount] + "% changed" );
		engine.InitResultVectorIterator();
		for( dcResultVector r; ( r = engine.GetNextResultVector() ) != null; ){
			int type = r.getType();
			System.out.println( "block type " + type );
			// a side with no text is left out
			if( type != dcClassifications.dcInsertedBlock && type != dcClassifications.dcMove2Block ) print( "  old ", r.oldFrom, r.oldTo );
			if( type != dcClassifications.dcDeletedBlock && type != dcClassifications.dcMove1Block ) print( "  new ", r.newFrom, r.newTo );
		}
	}

	static docuParse parse( String file, int which )
	{
		docuParse doc = new docuParse();
		doc.setWhichFile( which );
		// ParseFile returns 0 on failure, and then the error code is printed and the program exits
		// with status 1.
		if( doc.ParseFile( file ) == 0 ){
			System.out.println( file + ": dcParseError " + doc.getError() );
			System.exit( 1 );
		}
		return( doc );
	}

	static void print( String side, docuLine from, docuLine to )
	{
		// This moves the from line object itself and prints before it tests, so at least one line
		// is always printed; the loop stops once the line order reaches that of to.
		for( ; ; from.MoveToNextLine() ){
			System.out.println( side + from.getLineOrder() + ": " + from.getData() );
			if( from.getLineOrder() >= to.getLineOrder() ) return;
		}
	}
}
