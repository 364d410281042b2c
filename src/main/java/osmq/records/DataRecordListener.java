package osmq.records;

/**
 * Listens for incoming data records when they become available
 */
public interface DataRecordListener {

    /**
     * gets called when a new DataRecord is available
     *
     * @param gen The DataRecord information.
     */
    public void onDataRecord(DataRecord gen);

}
