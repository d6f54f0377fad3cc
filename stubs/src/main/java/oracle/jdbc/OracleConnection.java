// Stand-in for Oracle's oracle.jdbc.OracleConnection: only createARRAY, which the generated code calls.
package oracle.jdbc;

import java.sql.SQLException;

public interface OracleConnection extends java.sql.Connection {

    oracle.sql.ARRAY createARRAY(String typeName, Object elements) throws SQLException;
}
