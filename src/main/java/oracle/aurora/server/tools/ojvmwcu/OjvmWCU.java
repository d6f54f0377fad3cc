/*
 * Parses the command line into one OjvmWCUInputParameters that every later step reads and fills,
 * and derives the output file names from -o and -n. It then picks the client generator: wsimport
 * for a WSDL, or wadl2java for a WADL, followed here by a javac pass over the sources wadl2java
 * wrote. The client classes land in a fresh temporary directory, and OjvmWCUWrappers builds the
 * JAX-WS or JAX-RS wrappers from there. It then runs generateCleanupWrapper, writes the grant and
 * revoke scripts, which depend only on the service URL, and runs createHelpFile. An
 * OjvmWCUException or IOException ends the run with status 1; a usage error ends it with status 2.
 */
package oracle.aurora.server.tools.ojvmwcu;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import com.sun.codemodel.writer.FileCodeWriter;
import com.sun.tools.ws.WsImport;

import org.jvnet.ws.wadl.util.MessageListener;
import org.jvnet.ws.wadl2java.Wadl2Java;

import oracle.ojvmwcu.security.Utils;

/**
 * The command line: makes the client classes of a SOAP (WSDL) or REST (WADL) service and writes
 * the jar and PL/SQL scripts through which an Oracle Database calls that service.
 */
public class OjvmWCU {

    static final String USAGE = "Usage: java -jar ojvmwcu.jar (-wsdl URL | -wadl URL) -n NAME -p PACKAGE -o OUTDIR"
            + " [-cp CLASSPATH] [-keep] [-verbose]\n"
            + "  -cp CLASSPATH  the JDBC driver and any other class path the generated class compiles against";

    /**
     * These options consume the argument after them as their value; -keep and -verbose are flags
     * that take none.
     */
    static final List<String> VALUE_OPTIONS = Arrays.asList("-wsdl", "-wadl", "-n", "-p", "-o", "-cp");

    public static void main(String[] args) {
        // The JVM exits with run's status, so 0, 1 or 2 reach the shell; tests call run directly
        // so the JVM keeps running.
        System.exit(run(args));
    }

    /**
     * Runs the tool and returns its exit status: 0 when every file is written, else non-zero
     * after printing the usage or what failed.
     */
    static int run(String[] args) {
        OjvmWCUInputParameters inpPar = new OjvmWCUInputParameters();
        // A repeated option keeps its last value, because put replaces the earlier one.
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-keep")) {
                inpPar.keepSrc = Boolean.TRUE;
            } else if (args[i].equals("-verbose")) {
                inpPar.OjvmWCUVerbose = Boolean.TRUE;
            } else if (VALUE_OPTIONS.contains(args[i]) && i + 1 < args.length) {
                // The ++i consumes the value so the loop does not parse it as an option; a value
                // that starts with a dash is still taken as the value.
                options.put(args[i], args[++i]);
            } else {
                System.err.println(USAGE);
                return 2;
            }
        }
        boolean isWsdl = options.containsKey("-wsdl");
        // isWsdl equals containsKey("-wadl") exactly when both or neither are given, so this
        // demands exactly one of -wsdl and -wadl, plus -n, -p and -o.
        if (isWsdl == options.containsKey("-wadl") || !options.containsKey("-n")
                || !options.containsKey("-p") || !options.containsKey("-o")) {
            System.err.println(USAGE);
            return 2;
        }
        String url = options.get(isWsdl ? "-wsdl" : "-wadl");
        String out = options.get("-o");
        String name = options.get("-n");
        inpPar.nameOfWebService = name;
        inpPar.packageName = options.get("-p");
        inpPar.outputDirectory = out;
        // With -o out and -n Calc, the files are out/Calc.jar, out/Calc_wrapper.sql,
        // out/Calc_cleanup_wrapper.sql, out/Calc_grant.sql and out/Calc_revoke.sql.
        inpPar.jarFileName = out + File.separator + name + ".jar";
        inpPar.plsqlWrapperName = out + File.separator + name + "_wrapper.sql";
        inpPar.cleanUpFile = out + File.separator + name + "_cleanup_wrapper.sql";
        inpPar.grantFile = out + File.separator + name + "_grant.sql";
        inpPar.revokeFile = out + File.separator + name + "_revoke.sql";
        // -cp takes precedence over the CLASSPATH environment variable.
        String cp = options.containsKey("-cp") ? options.get("-cp") : System.getenv("CLASSPATH");
        // The tool's own class path always comes last. An absent or empty cp yields it alone;
        // otherwise on Unix, "-cp a.jar" gives "a.jar:" followed by java.class.path.
        inpPar.additionalClassPath = (cp == null || cp.isEmpty() ? "" : cp + File.pathSeparator)
                + System.getProperty("java.class.path");
        inpPar.jdkHome = System.getProperty("java.home");

        try {
            // Each run gets its own temporary directory with the prefix ojvmwcu, so sources from
            // another run never mix into the javac pass or the wrappers.
            inpPar.tmpDirectory = Files.createTempDirectory("ojvmwcu").toString();
            // The boolean result is not checked; writeToFile creates any missing folders itself
            // before writing.
            new File(out).mkdirs();
            OjvmWCUWrappers wrappers = new OjvmWCUWrappers(inpPar);
            if (inpPar.OjvmWCUVerbose) {
                inpPar.OWCULogger.info("Generating client classes from " + url);
            }
            if (isWsdl) {
                // -d sends the output to the temporary directory and -p forces every generated
                // class into the user's package; -verbose or -quiet follows the tool's own
                // -verbose flag.
                String[] wsimportArgs = {"-d", inpPar.tmpDirectory, "-p", inpPar.packageName,
                        inpPar.OjvmWCUVerbose ? "-verbose" : "-quiet", url};
                int status;
                try {
                    // A thrown Throwable and a non-zero status give the same code-1 message, which
                    // the tests match on "wsimport failed on".
                    status = WsImport.doMain(wsimportArgs);
                } catch (Throwable t) {
                    throw new OjvmWCUException(1, "wsimport failed on " + url, inpPar, t);
                }
                if (status != 0) {
                    throw new OjvmWCUException(1, "wsimport failed on " + url, inpPar, null);
                }
                wrappers.generateWrappersJAXWS();
            } else {
                File tmp = new File(inpPar.tmpDirectory);
                try {
                    // The temporary directory is both the root and where FileCodeWriter writes.
                    // The classes use the JAX-RS 2.0 style in the -p package, and no
                    // customizations, xjc arguments or custom class names are passed.
                    new Wadl2Java(new Wadl2Java.Parameters().setRootDir(tmp.toURI()).setPkg(inpPar.packageName)
                            .setGenerationStyle(Wadl2Java.STYLE_JAXRS20).setCodeWriter(new FileCodeWriter(tmp))
                            .setMessageListener(wadlListener(inpPar)).setCustomizations(new ArrayList<URI>())
                            .setXjcArguments(new ArrayList<String>()).setCustomClassNames(new HashMap<String, String>())
                            .setAutoPackage(false)).process(new URI(url));
                } catch (Exception e) {
                    // A malformed URL (URISyntaxException) and any wadl2java failure both end here
                    // with code 1.
                    throw new OjvmWCUException(1, "wadl2java failed on " + url, inpPar, e);
                }
                // wadl2java writes only sources, so they are compiled before generateWrappersJAXRS
                // runs.
                compileClientClasses(inpPar);
                wrappers.generateWrappersJAXRS();
            }
            wrappers.generateCleanupWrapper();
            // The grant and revoke scripts list the same permissions and differ only in the
            // dbms_java procedure they call.
            OjvmWCUUtils.writeToFile(inpPar.grantFile, permissions("grant_permission", url), inpPar);
            OjvmWCUUtils.writeToFile(inpPar.revokeFile, permissions("revoke_permission", url), inpPar);
            wrappers.createHelpFile();
        } catch (OjvmWCUException | IOException e) {
            System.err.println(e.getMessage());
            return 1;
        }
        return 0;
    }

    /**
     * Warnings and errors are always logged, and info messages only with -verbose; the Throwable
     * passed with a warning or error is not logged.
     */
    static MessageListener wadlListener(final OjvmWCUInputParameters inpPar) {
        return new MessageListener() {
            public void warning(String message, Throwable throwable) {
                inpPar.OWCULogger.warning(message);
            }

            public void info(String message) {
                if (inpPar.OjvmWCUVerbose) {
                    inpPar.OWCULogger.info(message);
                }
            }

            public void error(String message, Throwable throwable) {
                inpPar.OWCULogger.severe(message);
            }
        };
    }

    /**
     * Compiles the client sources that wadl2java wrote into tmpDirectory, against the tool's class
     * path, leaving the classes beside them.
     */
    static void compileClientClasses(OjvmWCUInputParameters inpPar) throws IOException, OjvmWCUException {
        // javac gets the same class path as the rest of the tool (-cp, else CLASSPATH, then the
        // tool's own path) and writes the classes into the temporary directory beside the sources.
        List<String> javacArgs = new ArrayList<String>(
                Arrays.asList("-cp", inpPar.additionalClassPath, "-d", inpPar.tmpDirectory));
        // Files.walk descends into package folders, so nested sources such as
        // rest/Localhost_Api.java are found. The try-with-resources closes the directory handles
        // it opens.
        try (Stream<Path> files = Files.walk(Paths.get(inpPar.tmpDirectory))) {
            files.filter(file -> file.toString().endsWith(".java")).forEach(file -> javacArgs.add(file.toString()));
        }
        // Null streams make javac use System.in, System.out and System.err. Any non-zero status
        // becomes code 6.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javacArgs.toArray(new String[0])) != 0) {
            throw new OjvmWCUException(6, "Cannot compile the client classes in " + inpPar.tmpDirectory, inpPar, null);
        }
    }

    /**
     * The dbms_java calls that grant or revoke, to the schema given as the script's parameter, what
     * the generated code needs: a connection to the service's host and port, and what
     * oracle.ojvmwcu.security.Utils does (the default authenticator, the SSL socket factory, the
     * truststore file).
     */
    static ArrayList<String> permissions(String procedure, String url) throws IOException {
        URL serviceUrl = new URL(url);
        int port = serviceUrl.getPort() == -1 ? serviceUrl.getDefaultPort() : serviceUrl.getPort();
        // Each row is a permission type, a name and its actions; the last four cover what Utils
        // does at run time. Utils.truststoreFile() is resolved here, in the tool's JVM, from its
        // ojvmwcu.truststore property or its user.home.
        String[][] permissions = {
            {"java.net.SocketPermission", serviceUrl.getHost() + ":" + port, "connect,resolve"},
            {"java.net.NetPermission", "setDefaultAuthenticator", ""},
            {"java.lang.RuntimePermission", "setFactory", ""},
            {"java.util.PropertyPermission", Utils.TRUSTSTORE_PROPERTY, "read"},
            {"java.io.FilePermission", Utils.truststoreFile(), "read,write"}};
        ArrayList<String> lines = new ArrayList<String>();
        for (String[] permission : permissions) {
            // '&1' is the script's first SQL*Plus argument, the schema. For example: exec
            // dbms_java.grant_permission('&1', 'SYS:java.net.SocketPermission', 'host:80',
            // 'connect,resolve');
            lines.add("exec dbms_java." + procedure + "('&1', 'SYS:" + permission[0] + "', '"
                    + permission[1] + "', '" + permission[2] + "');");
        }
        return lines;
    }
}
