/*
 * Adds a String key to DataRecordBean. Each constructor passes its argument to the matching
 * superclass constructor and leaves the key null until setKey is called.
 */
package osmq.records;

import osmq.datarows.KeyedDataRow;

/**
 * A DataRecordBean that carries a String key.
 */
public class KeyedDataRecordBean extends DataRecordBean implements KeyedDataRow {
    /**
     * Not part of the delimited text, and setKey does no immutability check.
     */
    private String _key;

    public KeyedDataRecordBean() {
        super();
    }

    public KeyedDataRecordBean(Object[] elements) {
        super(elements);
    }

    public KeyedDataRecordBean(int sz) {
        super(sz);
    }

    public KeyedDataRecordBean(CoreRecord container) {
        super(container);
    }

    public KeyedDataRecordBean(String value) {
        super(value);
    }

    public KeyedDataRecordBean(byte[] value) {
        super(value);
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String key) {
        _key = key;
    }
}
