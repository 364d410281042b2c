/*
 * Joins DataRow's indexed values and KeyedData into one type, adding no members.
 */
package osmq.datarows;

import osmq.util.KeyedData;

public interface KeyedDataRow extends DataRow, KeyedData {}
