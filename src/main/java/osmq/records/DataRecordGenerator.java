package osmq.records;

/**
 * Generates data record
 */
public interface DataRecordGenerator {
    /**
     * Gets the next available DataRecord
     */
    public DataRecord getDataRecord();
}
