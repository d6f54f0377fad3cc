// Stand-in for Oracle's oracle.sql.RAW: holds the bytes of a RAW value.
package oracle.sql;

public class RAW {

    private final byte[] bytes;

    public RAW(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
