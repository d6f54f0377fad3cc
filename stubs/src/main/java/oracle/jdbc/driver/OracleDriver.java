// Stand-in for Oracle's server-side JDBC driver. defaultConnection() gives a connection whose
// createStruct, createARRAY, createClob and createBlob make values holding what they are given;
// it supports no other call.
package oracle.jdbc.driver;

import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

public class OracleDriver {

    public OracleConnection defaultConnection() throws SQLException {
        return (OracleConnection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
                new Class<?>[]{OracleConnection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "createStruct":
                            return new STRUCT((String) args[0], (Object[]) args[1]);
                        case "createARRAY":
                            return new ARRAY(args[1]);
                        case "createClob":
                            return lob(Clob.class, "");
                        case "createBlob":
                            return lob(Blob.class, new byte[0]);
                        default:
                            throw new SQLFeatureNotSupportedException(method.getName());
                    }
                });
    }

    /**
     * A Clob or Blob whose setString or setBytes(position, value) writes value into its content
     * from that 1-based position on; every other call reads the content through the JDK's
     * SerialClob or SerialBlob.
     */
    private static Object lob(Class<?> type, Object initialContent) {
        Object[] content = {initialContent};
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("setString")) {
                int start = (int) (long) (Long) args[0] - 1;
                String value = (String) args[1];
                content[0] = new StringBuilder((String) content[0]).replace(start, start + value.length(), value)
                        .toString();
                return value.length();
            }
            if (method.getName().equals("setBytes")) {
                int start = (int) (long) (Long) args[0] - 1;
                byte[] value = (byte[]) args[1];
                byte[] old = (byte[]) content[0];
                byte[] bytes = Arrays.copyOf(old, Math.max(old.length, start + value.length));
                System.arraycopy(value, 0, bytes, start, value.length);
                content[0] = bytes;
                return value.length;
            }
            Object serial = type == Clob.class ? new SerialClob(((String) content[0]).toCharArray())
                    : new SerialBlob((byte[]) content[0]);
            return method.invoke(serial, args);
        });
    }
}
