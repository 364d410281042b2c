package osmq.messages;

/**
 * An exception type used in this package.
 *
 *
 */
@SuppressWarnings("serial")
public class MessageException extends Exception
{
    /**
     * Creates a new <code>MessageException</code> instance.
     */
    public MessageException()
    {
    }

    /**
     * Creates a new <code>MessageException</code> instance.
     *
     * @param msg explanation of exception
     */
    public MessageException( String msg )
    {
        // Only the text is kept, and wrapped exceptions in this package pass through it.
        super( msg );
    }
}
