package osmq.messages;

/**
 * Defines formats for a <code>Message</code> object.
 *
 *
 */
public interface MessageFormat{
    /**Unknown format*/
    public final static char UNKNOWN = 'U';

    /**Text message*/
    public final static char TEXT = 'T';

    /**Dataset message*/
    public final static char DATASET = 'D';

    /**Binary (non-delimited) message*/
    public final static char BINARY = 'B';
}
