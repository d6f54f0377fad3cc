/*
 * Runs the command line with bad options, or against a port where nothing listens, and checks the
 * exit status and the start of what was printed to System.err.
 */
package oracle.aurora.server.tools.ojvmwcu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line's error paths: each prints what is wrong and ends with a non-zero status.
 */
public class OjvmWCUTest {

    @TempDir
    Path dir;

    /** Runs the tool and returns its exit status followed by what it printed on System.err. */
    static String run(String... args) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read.
        System.setErr(new PrintStream(printed, true));
        try {
            // Gives "2 Usage: ..." for a usage error, so the status and the message are tested
            // with one startsWith.
            return OjvmWCU.run(args) + " " + printed;
        } finally {
            System.setErr(err);
        }
    }

    static String unreachableUrl() throws Exception {
        // Binding port 0 takes a free port, and closing the socket frees it, so a connection to it
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/service";
        }
    }

    @Test
    void aMissingOrUnknownOptionPrintsTheUsage() {
        // -o is missing.
        assertTrue(run("-wsdl", "http://127.0.0.1/s?wsdl", "-n", "S", "-p", "s").startsWith("2 Usage:"));
        // -x is not a known option.
        assertTrue(run("-wsdl", "http://127.0.0.1/s?wsdl", "-n", "S", "-p", "s", "-o", "out", "-x").startsWith("2 Usage:"));
        // -wsdl and -wadl are both given.
        assertTrue(run("-wsdl", "u", "-wadl", "u", "-n", "S", "-p", "s", "-o", "out").startsWith("2 Usage:"));
    }

    @Test
    void aServiceThatDoesNotAnswerEndsWithAnError() throws Exception {
        String wsdl = unreachableUrl() + "?wsdl";
        String result = run("-wsdl", wsdl, "-n", "S", "-p", "s", "-o", dir.toString());
        assertTrue(result.startsWith("1 ") && result.contains("wsimport failed on " + wsdl), result);

        String wadl = unreachableUrl() + "/application.wadl";
        result = run("-wadl", wadl, "-n", "S", "-p", "s", "-o", dir.toString());
        assertTrue(result.startsWith("1 ") && result.contains("wadl2java failed on " + wadl), result);
    }
}
