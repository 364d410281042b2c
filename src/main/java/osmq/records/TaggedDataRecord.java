package osmq.records;

import osmq.datatypes.DataType;
import osmq.util.ImmutableException;

/**
 * A tagged data record contains tags and XML-Schema data types.<br>
 */
public class TaggedDataRecord extends DataRecordBean {
    /**
     * Parallel to the elements, indexed by posn minus the offset index. Reallocated empty whenever
     * the text or size changes.
     */
    private String[] tags;
    private String[] datatypes;

    /**
     * The arrays stay null, so tag and type methods throw NullPointerException until setText or
     * resetSize is called.
     */
    public TaggedDataRecord(){
        tags = null;
        datatypes = null;
    }

    public TaggedDataRecord(int size){
        // super(size) already runs the overridden resetSize, so the arrays are allocated twice
        // with the same size.
        super(size);
        allocateArrays();
    }

    public TaggedDataRecord(String value) {
        // super(value) already runs the overridden setText, so this repeats the allocation with
        // the same size.
        super(value);
        allocateArrays();
    }

    public void setText(String text) {
        super.setText(text);
        // getElementCount parses the text right away, so empty text throws here instead of on
        // first read. All tags and types are lost.
        allocateArrays();
    }

    private void allocateArrays(){
        tags = new String[getElementCount()];
        datatypes = new String[getElementCount()];
    }

    /**
     * @param posn position, relative to the offset index
     * @param type XML DTD type
     */
    public void setDataType(int posn, String type) {
        throwIfImmutable();
        datatypes[posn-getOffsetIndex()] = type;
    }

    /**
     * @param posn position, relative to the offset index
     * @param type numeric type code, mapped by getAsDataType
     */
    public void setDataType(int posn, int type){
        throwIfImmutable();
        // Unknown codes store "".
        datatypes[posn-getOffsetIndex()] = getAsDataType(type);
    }

    /**
     * @param posn position, relative to the offset index
     */
    public String getDataType(int posn){
        return datatypes[posn-getOffsetIndex()];
    }

    /**
     * @param posn position, relative to the offset index
     */
    public void setTag(int posn, String tag){
        throwIfImmutable();
        tags[posn-getOffsetIndex()] = tag;
    }

    /**
     * @param posn position, relative to the offset index
     */
    public String getTag(int posn){
        return tags[posn-getOffsetIndex()];
    }

    public String getAllDTD(){
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<getElementCount();i++){
            buffer.append(getXmlDTD(i+getOffsetIndex()));
            buffer.append("\n");
        }
        return new String(buffer);
    }

    public String getAllXmlValues(){
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<getElementCount();i++){
            buffer.append(getXmlValue(i+getOffsetIndex()));
            buffer.append("\n");
        }
        return new String(buffer);
    }

    /**
     * @param posn position, relative to the offset index
     */
    public String getXmlDTD(int posn){
        StringBuffer sb = new StringBuffer("<simpleType name='");
        // An unset tag or type is appended as "null".
        sb.append(getTag(posn));
        sb.append("' base='");
        sb.append(getDataType(posn));
        sb.append("'>");
        sb.append("\n");
        sb.append("  </simpleType>");
        return new String(sb);
    }

    /**
     * @param posn position, relative to the offset index
     */
    public String getXmlValue(int posn){
        StringBuffer sb = new StringBuffer("<");
        sb.append(getTag(posn));
        sb.append(">");
        sb.append(getString(posn));
        sb.append("</");
        sb.append(getTag(posn));
        sb.append(">");
        return new String(sb);
    }

    public void resetSize(int newsize) throws ImmutableException {
        super.resetSize(newsize);
        // Old tags and types are discarded along with the elements.
        tags = new String[newsize];
        datatypes = new String[newsize];
    }

    /**
     * Maps a numeric type code to an XML-Schema type name; unknown codes give an empty string.
     */
    protected final static String getAsDataType(int type){
        // RIGHTALIGN and any code not listed give "". LONG and SIZE both give "long".
        switch(type){
            case DataType.UNKNOWN:
            case DataType.STRING:
            case DataType.CHAR:
                return "string";
            case DataType.INTEGER:
                return "integer";
            case DataType.LONG:
                return "long";
            case DataType.DOUBLE:
            case DataType.CURRENCY:
                return "double";
            case DataType.DECIMAL:
                return "decimal";
            case DataType.SIZE:
                return "long";
            default:
                return "";
        }

    }

    public static void main(String args[]) {
        TaggedDataRecord tds = new TaggedDataRecord("|Bob|27");

        tds.setTag(1, "Name");
        // STRING maps to "string", and INTEGER below to "integer".
        tds.setDataType(1, DataType.STRING);

        tds.setTag(2, "Age");
        tds.setDataType(2, DataType.INTEGER);

        System.out.println(tds.getAllDTD());
        System.out.println(tds.getAllXmlValues());

        System.out.println("");
    }
}
