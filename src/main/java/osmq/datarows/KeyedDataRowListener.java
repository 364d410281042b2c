/*
 * Single-method callback through which a KeyedDataRow is handed to a listener.
 */
package osmq.datarows;

public interface KeyedDataRowListener {

	void onKeyedDataRow(KeyedDataRow keyedDataRow);
}
