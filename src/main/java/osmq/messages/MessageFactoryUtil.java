package osmq.messages;

/**
 * Static factory that creates <code>Message</code> objects of different types based on
 * parameters.
 *
 *
 */
class MessageFactoryUtil
{
    private static MessageFactoryUtil _mb;

    private MessageFactoryUtil(){}

    /**
     * Locks on this class object. The second null check keeps racing callers to a single instance.
     */
    static MessageFactoryUtil getSingleton()
    {
        if (_mb == null) {
            synchronized (MessageFactoryUtil.class) {
                if (_mb == null) {
                    _mb = new MessageFactoryUtil();
                }
            }
        }

        return _mb;
    }

    ERMessage createNotificationMessage( int size, String topic )
    {
	ERMessage m = new ERMessageBean( size );
	m.setTopic( topic );
	m.setType( MessageType.NOTIFICATION );
	return m;
    }

    /**
     * Creates a message object from the byte value.
     * 
     * @param value byte array from which the message is created  
     * @return message object created
     * @throws MessageException for an invalid byte array
     */
    synchronized Message createMessage( byte[] value )
	throws MessageException
    {
	try {
	    // At least 11 bytes are needed because the header ends at the 11th delimiter, and the
	    // first byte is one of them.
	    if( value == null || value.length < 11 )
		throw new MessageException( "Invalid byte sting in MessageFactoryUtil.createMessage(byte[]))" );

	    // Example: if the 11th delimiter is at index 30, hdrlgh is 31. The header is bytes 0 to
	    // 29, a binary payload starts at 31 and a dataset payload at 30. A message whose 11th
	    // delimiter is its last byte is rejected.
	    int hdrlgh = getDelimiterIndex( value, 11 );

	    if( hdrlgh == -1 )
		throw new MessageException( "Invalid message in MessageFactoryUtil.createMessage(byte[])" );

	    MessageHeader header = new MessageHeader( new String( value, 0, hdrlgh-1 ));

	    // dataset messages keep the last header delimiter in the payload
	    if( header.getFormat() == MessageFormat.DATASET )
		hdrlgh--;
			
	    byte[] clientbytes = new byte[ value.length - hdrlgh ];
			
	    System.arraycopy( value, hdrlgh, clientbytes, 0, clientbytes.length );

	    Message m = null;

	    if( header.getFormat() == MessageFormat.DATASET )
		m = new ERMessageBean( header, clientbytes );
	    else
		m = new BinaryMessageBean( header, clientbytes );
			
	    return m;
	} catch( Exception e ){
	    // Any failure, including header parsing, surfaces as MessageException carrying only the
	    // original text.
	    throw new MessageException( e.getMessage() );
	}
    }

    ERMessage createMessage( int sz )
    {
	return new ERMessageBean( sz );
    }

    ERMessage createERMessage( String v )
    {
	return new ERMessageBean( v );
    }

    Message createImmutableMessage( String v )
    {
	ERMessage m = new ERMessageBean( v );
	m.setImmutable();
	return m;
    }

    Message createImmutableMessage( byte[] b )
	throws MessageException
    {
	try{
	    Message m = createMessage( b );
	    m.setImmutable();
	    return m;
	}catch( Exception e ){ throw new MessageException( e.getMessage() ); }
    }

    /**
     * Finds the position just past the given occurrence of the delimiter,
     * which is the first byte of the value.
     *
     * @param value bytes to search
     * @param occurance occurrence of the delimiter to find
     * @return index just past that delimiter or -1 if not found
     */
    private int getDelimiterIndex( byte[] value, int occurance )
    {
	int maxposition = value.length;
	int pos = 0;
	// The first byte counts as occurrence one of its own delimiter.
	byte delimiter = value[ 0 ];
	int count = 0;

	for( pos = 0; pos < maxposition && count < occurance; pos++ )
	    if( value[pos] == delimiter )
		count++;

	return ( pos >= maxposition )?-1: pos;
    }
}
