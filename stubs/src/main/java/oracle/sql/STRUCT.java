// Stand-in for Oracle's oracle.sql.STRUCT: an object type value holding the attributes it is given.
package oracle.sql;

import java.util.Map;

public class STRUCT implements java.sql.Struct {

    private final String typeName;
    private final Object[] attributes;

    public STRUCT(String typeName, Object[] attributes) {
        this.typeName = typeName;
        this.attributes = attributes;
    }

    public String getSQLTypeName() {
        return typeName;
    }

    public Object[] getAttributes() {
        return attributes;
    }

    public Object[] getAttributes(Map<String, Class<?>> map) {
        return attributes;
    }
}
