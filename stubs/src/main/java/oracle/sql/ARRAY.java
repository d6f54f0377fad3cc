// Stand-in for Oracle's oracle.sql.ARRAY: a collection value holding the elements it is given.
package oracle.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;

public class ARRAY implements java.sql.Array {

    private final Object elements;

    public ARRAY(Object elements) {
        this.elements = elements;
    }

    /**
     * Unlike Oracle's ARRAY, which reports the element type, this stub throws
     * SQLFeatureNotSupportedException here, as it does for the slice and ResultSet readers.
     */
    public String getBaseTypeName() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getBaseType() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getArray() {
        return elements;
    }

    public Object getArray(Map<String, Class<?>> map) {
        return elements;
    }

    public Object getArray(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void free() {
    }
}
