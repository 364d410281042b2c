package osmq.records;

import java.io.FileNotFoundException;
import java.io.IOException;

import osmq.io.BufferedInputFileReader;

/**
 * Class used to read DataRecords from a file, one per line.
 */

public class RecordFileReader extends BufferedInputFileReader {

    /**
     * constructor
     *
     * @param filename path to the file to read
     * @exception FileNotFoundException thrown if the file does not exist
     */
    public RecordFileReader(String filename) throws FileNotFoundException {
       super(filename);
    }

    /**
     * Reads the next line of the file.
     * @return a DataRecord populated with a row of data, or null if no line is ready
     */
    public DataRecord getDataRecord() throws IOException{
        // Null is returned whenever ready() is false.
        if(ready()){
            String line = readLine();
            // Each line becomes one record, parsed on first read. An empty line throws
            // IllegalArgumentException then.
            return new DataRecordBean(line);
        }else{
            return null;
        }
    }

}
