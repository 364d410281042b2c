package osmq.mque;

import java.io.IOException;

/**
	A {@link java.io.IOException} implementation for errors that occur
	during {@link osmq.mque.MQue} operations. This Exception has been enhanced
	by including a flag code, which can be tested with the {@link #getQeFlag()}
	method. Each constant in this class defines an error with extra information 
	on operations with the MQue queue. For programmatic access to flag codes,
	see the following:
 
	{@link #QE_CAPACITY_EXCEEDED}
	{@link #QE_CLOSED}
	{@link #QE_DOUBLE_PUSH_BACK}
	{@link #QE_READ_HALTED}
	{@link #QE_SAVING_TO_TEXT_FILE}
	{@link #QE_UNKNOWN}
	{@link #QE_WRITE_HALTED}
	
 
 */
public class QueueException extends IOException {
	/**
		The default, unknown error event.
	 */
	public static final int QE_UNKNOWN = 0; //default
	
	/**
		Exception generated when a write is
		attempted on a queue in write halt mode.
	 */
	public static final int QE_WRITE_HALTED = 1;
	
	/**
		Exception generated when a write is 
		attempted on a full queue.
	 */
	public static final int QE_CAPACITY_EXCEEDED = 2;
	
	/**
		Read operations not allowed when the 
		queue hasn't been started, or an empty queue
		has been closed.
	 */
	public static final int QE_READ_HALTED = 3;
	
	/**
	 * Thrown when a closed queue or fifo is read from or written to.
	 */
	public static final int QE_CLOSED = 4;
	
	/**
	 * Thrown by putBack when an element is already pushed back.
	 */
	public static final int QE_DOUBLE_PUSH_BACK = 5;
	
	/**
	 * Set by PersistableMQue when saving a queue to file fails.
	 */
	public static final int QE_SAVING_TO_TEXT_FILE = 6;
	
	/**
	 * Stays QE_UNKNOWN unless a flag is passed to the constructor.
	 */
	private int qeflag = QE_UNKNOWN;
	
	public QueueException( ) { }
	/**
	 * Message-only exceptions carry QE_UNKNOWN.
	 */
	public QueueException(String msg) {
		this(msg, QE_UNKNOWN);
	}
	public QueueException(String msg, int flag) {
		super(msg);
		qeflag = flag;
	}
	public int getQeFlag() {
		return qeflag;
	}
	
}
