/*
 * Serves a small WADL and its JSON and text bodies from an in-process HTTP server, runs the tool
 * on it with the stub JDBC jar on -cp, and checks the files, jar entries and README.txt it writes.
 * It then loads Users.jar as the database would and calls every generated function and its _Clob
 * variant through the call specs in Users_wrapper.sql, expecting each to return the body the
 * server sent.
 */
package oracle.aurora.server.tools.ojvmwcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.JarFile;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.aurora.server.tools.ojvmwcu.example.CallSpec;

/**
 * Generates the wrappers of a REST service from its WADL, as a user runs the tool, then calls the
 * generated functions through their call specs on the stand-in database.
 */
public class RestTest {

    @TempDir
    Path dir;

    @Test
    void wadlWrappersCallTheService() throws Exception {
        // Port 0 picks a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        // Three resources: users (GET as JSON or plain text), users/active (GET as JSON) and
        // status (GET as plain text). The base names localhost while the tool fetches the WADL
        // through 127.0.0.1.
        String wadl = "<application xmlns='http://wadl.dev.java.net/2009/02'>"
                + "<resources base='http://localhost:" + port + "/api/'>"
                + "<resource path='users'><method name='GET'><response>"
                + "<representation mediaType='application/json'/><representation mediaType='text/plain'/>"
                + "</response></method>"
                + "<resource path='active'><method name='GET'><response>"
                + "<representation mediaType='application/json'/></response></method></resource></resource>"
                + "<resource path='status'><method name='GET'><response>"
                + "<representation mediaType='text/plain'/></response></method></resource>"
                + "</resources></application>";
        // Keys are a bare path for the WADL itself, or a path, a space and the Accept media type
        // for the service bodies.
        Map<String, String> served = Map.of("/api/application.wadl", wadl, "/api/users application/json", "[\"ann\",\"bob\"]",
                "/api/users text/plain", "ann,bob", "/api/users/active application/json", "[\"ann\"]",
                "/api/status text/plain", "up");
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // An exact path wins, otherwise the Accept header selects the body: GET /api/users
            // with Accept text/plain returns "ann,bob".
            String body = served.getOrDefault(path, served.get(path + " " + exchange.getRequestHeaders().getFirst("Accept")));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(0, OjvmWCU.run(new String[]{"-wadl", "http://127.0.0.1:" + port + "/api/application.wadl",
                "-n", "Users", "-p", "rest", "-o", dir.toString(), "-cp", SoapTest.stubsJar()}));
            for (String file : new String[]{"Users_cleanup_wrapper.sql", "Users_grant.sql", "Users_revoke.sql"}) {
                assertTrue(Files.exists(dir.resolve(file)), file);
            }
            try (JarFile jar = new JarFile(dir.resolve("Users.jar").toFile())) {
                // rest/Users.class is the class named after -n; Localhost_Api$Users is a wadl2java
                // class named from the base host and path.
                assertTrue(jar.getEntry("rest/Users.class") != null && jar.getEntry("rest/Localhost_Api$Users.class") != null);
            }
            String readme = Files.readString(dir.resolve("README.txt"));
            // The help file lists the generated function names as call specs for a JSON GET and
            // its CLOB variant.
            assertTrue(readme.contains("\"Users.Users_getAsJson_class () \"")
                    && readme.contains("\"Users.Users_getAsJson_class_Clob () \""), readme);

            // readCallSpecs, as the lookups below use it, maps each function name to its call
            // spec.
            Map<String, String> callSpecs = SoapTest.readCallSpecs(dir.resolve("Users_wrapper.sql"));
            // The test loader is the parent, so classes in Users.jar see the stubs and the tool's
            // runtime classes.
            ClassLoader database = new URLClassLoader(new URL[]{dir.resolve("Users.jar").toUri().toURL()},
                    RestTest.class.getClassLoader());
            // Each pair is a function name and the body the server returns for its resource and
            // media type.
            String[][] results = {{"Users_getAsJson_class", "[\"ann\",\"bob\"]"}, {"Users_getAsTextPlain_class", "ann,bob"},
                {"Users_Active_getAsJson_class", "[\"ann\"]"}, {"Status_getAsTextPlain_class", "up"}};
            for (String[] result : results) {
                assertEquals(result[1], CallSpec.text(CallSpec.call(database, callSpecs.get(result[0]))));
                // The _Clob variant must give the same text; CallSpec.text reads it out of the
                // Clob.
                assertEquals(result[1], CallSpec.text(CallSpec.call(database, callSpecs.get(result[0] + "_Clob"))));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
