package oracle.aurora.server.tools.ojvmwcu;

/**
 * A failed step of the tool. The code tells which step failed when no message is given.
 */
public class OjvmWCUException extends Exception {

    private static String describe(int code) {
        switch (code) {
            case 8:
                return "Cannot load a generated class";
            case 9:
                return "Cannot write the jar file";
            case 16:
                return "Cannot load a class used by an operation";
            default:
                return "Failed";
        }
    }

    public OjvmWCUException(int code, String message, OjvmWCUInputParameters inpPar, Throwable cause) {
        super("OjvmWCU-" + code + ": " + message + (cause == null ? "" : ": " + cause), cause);
    }

    public OjvmWCUException(int code, OjvmWCUInputParameters inpPar, Throwable cause) {
        this(code, describe(code), inpPar, cause);
    }
}
