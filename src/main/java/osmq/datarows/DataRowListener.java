/*
 * Single-method callback through which a DataRow is handed to a listener.
 */
package osmq.datarows;

public interface DataRowListener {

	void onDataRow(DataRow dataRow);
}
