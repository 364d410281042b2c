/*
 * Checked exception for DataRecord classes, with an optional message.
 */
package osmq.records;

/**
 * Thrown by DataRecord classes.
 */

public class DataRecordException extends Exception {
    public DataRecordException() {
    }

    public DataRecordException(String msg) {
        super(msg);
    }
}
