package osmq.messages;

import osmq.util.TokenFinder;

/** Separates a header from a message. The header must consist only of delimited fields.
 *
 */
public class MessageStringSplitter{
    /**
     * Always at least 1 once constructed, since setOccurance rejects anything smaller.
     */
    private int occurance = 0;
	
	/**
	 * Splits at the 11th occurrence of the delimiter.
	 */
	public MessageStringSplitter()
	{ this( 11 );
	}
	
	public MessageStringSplitter( int occurance )
	{ setOccurance( occurance );
	}

    private void setOccurance( int occurance )
    {
        if( occurance < 1 )
            throw new IllegalArgumentException( "occurance must be > 0" );
        
        this.occurance = occurance;
    }

    /**
     * Separates the string into two fields at the specified occurence of the
     * delimiter, which is the first character of the string. The delimiter at
     * that position starts the second field. If the occurence is not found, an
     * exception is thrown.
     * 
     * @param source string to split
     * @param target string array that will hold the split values
     * @return string array
     * @throws IllegalArgumentException
     */
    public final String[] split( String source, String[] target )
    {
        // Rejects the empty string before charAt(0) reads the delimiter.
        if( source.length() < 1 )
            throw new IllegalArgumentException( "Zero length string" );
        
        if( target.length < 2 )
            throw new IllegalArgumentException( "target has less than two elements" );
        
        // The first character is the delimiter and counts as occurrence one.
        int posn = findTokenOccurance( source, source.charAt( 0 ), occurance );
        
        if( posn == -1 )
            throw new IllegalArgumentException( "Invalid string in StringSplitter" );
            
        // Example from main: with occurrence 11, target[0] is
        // "|one||three|four||six|seven||nine|ten" and target[1] is "|eleven|twelve". Unlike
        // MessageFactoryUtil, the delimiter opens the second part.
        target[0] = source.substring( 0, posn );
        target[1] = source.substring( posn );

        return target;
    }

	/**Returns the index of the specified token occurence, or -1 if not found*/
	public final int findTokenOccurance( final String s, final char token, int _occurance )
	{
		int _offset = 0;
		int _foundcount = 0;
		int _lgh = s.length();
		
		// An occurrence of 0 or less never matches, so the result is -1.
		for( _offset = 0; _offset < _lgh; _offset++ )
			if( s.charAt( _offset ) == token )
				if( ++_foundcount == _occurance )
				    return _offset;
		
		return -1;
	}

	public static void main( String[] args )
	{
		String[] aftersplit = new String[2];

		String mystring = "|one||three|four||six|seven||nine|ten|eleven|twelve";
		
		MessageStringSplitter s= new MessageStringSplitter( 11 );
		
		aftersplit = s.split( mystring, aftersplit );
		
		int i = new TokenFinder().findTokenOccurance( mystring, mystring.charAt(0), 5 );
		
		
		System.out.println( mystring.substring( i ) );
		
		System.out.println( aftersplit[ 0 ] );
		System.out.println( aftersplit[ 1 ] );
	}
	

}
