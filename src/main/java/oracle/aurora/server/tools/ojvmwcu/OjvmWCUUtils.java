/*
 * Writes a generator's collected lines to a file and turns any I/O failure into OjvmWCUException
 * code 4.
 */
package oracle.aurora.server.tools.ojvmwcu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class OjvmWCUUtils {

    /**
     * Writes the lines to file, each ended by a line separator, creating missing folders.
     */
    public static Boolean writeToFile(String file, ArrayList<String> lines, OjvmWCUInputParameters inpPar)
            throws OjvmWCUException {
        try {
            // Making the path absolute ensures getParent is not null even for a bare name such as
            // "x.sql".
            Path path = Paths.get(file).toAbsolutePath();
            Files.createDirectories(path.getParent());
            // The file is created or overwritten and encoded as UTF-8.
            Files.write(path, lines);
        } catch (IOException e) {
            throw new OjvmWCUException(4, "Cannot write file " + file, inpPar, e);
        }
        return Boolean.TRUE;
    }
}
