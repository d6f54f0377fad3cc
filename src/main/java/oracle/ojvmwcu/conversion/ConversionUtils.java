/*
 * Builds the temporary LOBs that generated functions return, on the database session's own
 * connection, and wraps a SQLException in an unchecked exception so callers need not declare it.
 */
package oracle.ojvmwcu.conversion;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

/**
 * Turns results into the LOBs that the generated _Clob and _Blob functions return, made on the
 * database's default connection.
 */
public class ConversionUtils {

    public static Clob toClob(String value) {
        try {
            // defaultConnection gives the server-side connection of the calling session, so the
            // LOB belongs to that session.
            Connection conn = new OracleDriver().defaultConnection();
            Clob clob = conn.createClob();
            // LOB positions start at 1, so the whole string is written from the first character.
            clob.setString(1, value);
            return clob;
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot create a CLOB", e);
        }
    }

    public static Blob toBlob(byte[] value) {
        try {
            Connection conn = new OracleDriver().defaultConnection();
            Blob blob = conn.createBlob();
            // As with the CLOB, offset 1 places the bytes at the start of the BLOB.
            blob.setBytes(1, value);
            return blob;
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot create a BLOB", e);
        }
    }
}
