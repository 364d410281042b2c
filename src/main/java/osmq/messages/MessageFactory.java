package osmq.messages;

/**
 * Static factory that creates <code>Message</code> objects of different types based on
 * parameters.  Static methods redirect to another class that actually creates the requested
 * object.
 *
 *
 */
public class MessageFactory{
    /**
     * Every method delegates to the one MessageFactoryUtil instance, so byte parsing through
     * createMessage(byte[]) runs one call at a time.
     */
    public static ERMessage createNotificationMessage( int size, String topic )
    {
	return MessageFactoryUtil.getSingleton().createNotificationMessage( size, topic );
    }

    /**
     * Throws MessageException for null input, input under 11 bytes, or fewer than 11 header
     * delimiters.
     */
    public static Message createMessage( byte[] value )
	throws MessageException
    {
	return MessageFactoryUtil.getSingleton().createMessage( value );
    }

    public static ERMessage createMessage( int sz )
    { return MessageFactoryUtil.getSingleton().createMessage( sz ); }

    public static ERMessage createERMessage( String v )
    { return MessageFactoryUtil.getSingleton().createERMessage( v );
    }

    public static Message createImmutableMessage( String v )
    { return MessageFactoryUtil.getSingleton().createImmutableMessage( v );
    }

    public static Message createImmutableMessage( byte[] b )
	throws MessageException
    {
	return MessageFactoryUtil.getSingleton().createImmutableMessage( b );
    }
}
