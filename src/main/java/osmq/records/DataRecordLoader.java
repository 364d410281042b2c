package osmq.records;

/**
 * Loads data records
 */
public interface DataRecordLoader {
    /**
     * Loads a DataRecord, using the given model record for the query.
     *
     * @param key The key used to retrieve the record.
     */
     DataRecord loadDataRecord(DataRecord key);
}
