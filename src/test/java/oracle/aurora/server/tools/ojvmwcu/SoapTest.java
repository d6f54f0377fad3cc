/*
 * Publishes ShopService as a SOAP endpoint on a local HTTP server with switchable Basic
 * authentication, then runs OjvmWCU.run once on its WSDL before any test. The exit status, a class
 * loader over the generated Shop.jar and the call specs parsed from Shop_wrapper.sql are kept in
 * static fields that all tests share. The tests check the written files, invoke generated methods
 * through CallSpec and compare their text results. One test toggles the server's credential check,
 * and another starts its own HTTPS server to exercise certificate trust.
 */
package oracle.aurora.server.tools.ojvmwcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.xml.ws.Endpoint;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.aurora.server.tools.ojvmwcu.example.CallSpec;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleDriver;
import oracle.ojvmwcu.security.Utils;

/**
 * Generates the wrappers of ShopService once, as a user runs the tool, then calls the generated
 * functions through their call specs on the stand-in database.
 */
public class SoapTest {

    @TempDir
    static Path dir;
    static HttpServer server;
    /**
     * Volatile because the server's handler threads read it while a test thread sets it.
     */
    static volatile boolean requireCredentials;
    /**
     * Exit code of OjvmWCU.run; the first test expects 0.
     */
    static int status;
    /**
     * Loads the generated classes, delegating to the test class loader so they resolve the oracle
     * classes and the test's own classes.
     */
    static ClassLoader database;
    /**
     * Collects the tool's log output; verbose must be flushed before reading it, because
     * StreamHandler buffers.
     */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static final StreamHandler verbose = new StreamHandler(log, new SimpleFormatter());
    static Map<String, String> callSpecs;

    /**
     * Path of the jar or directory holding OracleDriver, passed as -cp so the tool builds the
     * generated code against those oracle classes.
     */
    static String stubsJar() throws Exception {
        return new File(OracleDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /** The call specs that a NAME_wrapper.sql holds, by the name of the Java method each names. */
    static Map<String, String> readCallSpecs(Path wrapper) throws Exception {
        Map<String, String> callSpecs = new HashMap<String, String>();
        // Case-insensitive, so NAME also matches; for name 'shop.Shop.add(int a, int b) return
        // int', group 1 is "shop.Shop", group 2 "add" and group 3 "(int a, int b) return int".
        // Because the key is the bare method name, a later overload replaces an earlier one.
        Matcher callSpec = Pattern.compile("(?i)name\\s+'(\\S+)\\.(\\w+)(\\([^']*)'").matcher(Files.readString(wrapper));
        while (callSpec.find()) {
            callSpecs.put(callSpec.group(2), callSpec.group(1) + "." + callSpec.group(2) + callSpec.group(3));
        }
        return callSpecs;
    }

    @BeforeAll
    static void generate() throws Exception {
        // Set before the tool or any generated code runs, so every later read of the property sees
        // a path inside the temp directory.
        System.setProperty(Utils.TRUSTSTORE_PROPERTY, dir.resolve("truststore").toString());
        // Port 0 lets the system pick a free port; the tests read it back for the WSDL URL and the
        // grant check.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpContext context = server.createContext("/shop");
        context.setAuthenticator(new BasicAuthenticator("shop") {
            @Override
            public Result authenticate(HttpExchange exchange) {
                // With the flag off, every request succeeds as principal "shop" without looking at
                // headers; with it on, BasicAuthenticator demands an Authorization header and
                // checks it against scott/tiger.
                return requireCredentials ? super.authenticate(exchange) : new Success(new HttpPrincipal("", "shop"));
            }

            @Override
            public boolean checkCredentials(String user, String password) {
                return user.equals("scott") && password.equals("tiger");
            }
        });
        // Serves the SOAP endpoint on /shop of the existing server, which also answers /shop?wsdl
        // for the tool.
        Endpoint.create(new ShopService()).publish(context);
        server.start();

        // Added before run so the verbose messages land in log.
        Logger.getLogger("OjvmWCU").addHandler(verbose);
        // -keep leaves generated sources such as shop/Shop.java in the output directory, and the
        // tests check for them.
        status = OjvmWCU.run(new String[]{"-wsdl", "http://127.0.0.1:" + server.getAddress().getPort() + "/shop?wsdl",
            "-n", "Shop", "-p", "shop", "-o", dir.resolve("out").toString(), "-cp", stubsJar(), "-keep", "-verbose"});
        database = new URLClassLoader(new URL[]{dir.resolve("out/Shop.jar").toUri().toURL()},
                SoapTest.class.getClassLoader());
        callSpecs = readCallSpecs(dir.resolve("out/Shop_wrapper.sql"));
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Looks up the call spec by Java method name, invokes it through CallSpec in the generated
     * classes and renders the result as text.
     */
    static String call(String method, Object... args) throws Exception {
        return CallSpec.text(CallSpec.call(database, callSpecs.get(method), args));
    }

    @Test
    void writesTheFilesAndEachCallSpecNamesAMethod() throws Exception {
        assertEquals(0, status);
        for (String file : new String[]{"Shop_wrapper.sql", "Shop_cleanup_wrapper.sql", "Shop_grant.sql",
            "Shop_revoke.sql", "README.txt", "shop/Shop.java"}) {
            assertTrue(Files.exists(dir.resolve("out").resolve(file)), file);
        }
        try (JarFile jar = new JarFile(dir.resolve("out/Shop.jar").toFile())) {
            assertTrue(jar.getEntry("shop/Shop.class") != null);
        }
        verbose.flush();
        assertTrue(log.toString().contains("Generating Static Java Class"));
        // Counts distinct method names, since overloads share one map key.
        assertEquals(13, callSpecs.size());
        for (String callSpec : callSpecs.values()) {
            // Any call spec that CallSpec.method cannot resolve throws here and fails the test.
            CallSpec.method(database, callSpec);
        }
        assertTrue(Files.readString(dir.resolve("out/Shop_wrapper.sql")).contains("arg6 RAW, "));
        String readme = Files.readString(dir.resolve("out/README.txt"));
        assertTrue(readme.contains("\"Shop.describe_Clob(OBJ_Item) \" returns \"CLOB\""), readme);
        assertTrue(readme.contains("Shop.setCredentials(VARCHAR2 user, VARCHAR2 Password)"), readme);
        // &1 is the SQL*Plus substitution variable for the grantee; the socket permission must
        // name the server's actual port.
        assertTrue(Files.readString(dir.resolve("out/Shop_grant.sql")).contains("dbms_java.grant_permission('&1', "
                + "'SYS:java.net.SocketPermission', '127.0.0.1:" + server.getAddress().getPort() + "', 'connect,resolve');"));
    }

    @Test
    void functionsConvertArgumentsAndResults() throws Exception {
        OracleConnection conn = new OracleDriver().defaultConnection();
        Object red = conn.createStruct("OBJ_COLOR", new Object[]{"RED"});
        // Attribute order matters: the boolean slot gets BigDecimal.ONE and prints as true, and
        // the bytes "xy" print as hex 7879 in makeItem-style output.
        Object item = conn.createStruct("OBJ_ITEM", new Object[]{"pen", new BigDecimal(2),
            conn.createARRAY("OBJ_JAVASTRINGARRAY", new String[]{"a", "b"}), red, BigDecimal.ONE,
            conn.createStruct("OBJ_PART", new Object[]{"P1"}), "xy".getBytes(), new BigDecimal(5000000000L)});

        assertEquals("5", call("add", 2, 3));
        // The bytes 61 62 63 of "abc" come back reversed as 63 62 61, printed in hex.
        assertEquals("636261", call("reverse", new oracle.sql.RAW("abc".getBytes())));
        assertEquals("636261", call("reverse_Blob", new oracle.sql.RAW("abc".getBytes())));
        assertEquals("pen 2 [a, b] RED true P1 xy 5000000000", call("describe", item));
        assertEquals("pen 2 [a, b] RED true P1 xy 5000000000", call("describe_Clob", item));
        assertEquals("OBJ_ITEM(ink, 2, [new], OBJ_COLOR(GREEN), true, OBJ_PART(P-ink), 696e6b, 5000000000)",
                call("makeItem", "ink"));
        // Count 1 keeps only the first of the two items.
        assertEquals("[OBJ_ITEM(pen, 2, [a, b], OBJ_COLOR(RED), true, OBJ_PART(P1), 7879, 5000000000)]",
                call("firstItems", conn.createARRAY("OBJ_ITEMARRAY", new Object[]{item, item}), 1));
        assertEquals("[A, B]", call("upper", conn.createARRAY("OBJ_JAVASTRINGARRAY", new String[]{"a", "b"})));
        // Each element doubled: 1 gives 2 and 10 gives 20.
        assertEquals("[2, 20]", call("doubled", conn.createARRAY("OBJ_JAVAINTEGERARRAY",
                new BigDecimal[]{BigDecimal.ONE, BigDecimal.TEN})));
        assertEquals("OBJ_COLOR(GREEN)", call("other", red));
        assertEquals("18.0", call("total", conn.createStruct("OBJ_PRICE", new Object[]{new BigDecimal("1.5"),
            new BigDecimal(2), new BigDecimal(3)}), conn.createARRAY("OBJ_JAVABIGDECIMALARRAY",
            new BigDecimal[]{new BigDecimal("0.5"), BigDecimal.TEN}), conn.createARRAY("OBJ_JAVASHORTARRAY",
            new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ONE})));
    }

    @Test
    void setCredentialsAuthenticatesTheCallsAfterIt() throws Exception {
        // Shared with every other test, so finally resets it; otherwise tests run later would get
        // authentication failures.
        requireCredentials = true;
        try {
            // Without stored credentials the request carries no Authorization header and the
            // server rejects it.
            assertThrows(Exception.class, () -> call("add", 1, 1));
            // The generated code keeps these credentials for the calls that follow it.
            call("setCredentials", "scott", "tiger");
            assertEquals("2", call("add", 1, 1));
        } finally {
            requireCredentials = false;
        }
    }

    @Test
    void grabAndSaveCertificateMakesTheServerTrusted() throws Exception {
        File keystore = dir.resolve("server.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.getPath(), "-storepass", "secret", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random mean the defaults; the server only needs its key to
        // present.
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> {
            // Length -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        https.start();
        try {
            URL url = new URL("https://127.0.0.1:" + https.getAddress().getPort() + "/");
            // The first attempt must fail the handshake because the self-signed certificate is not
            // yet trusted.
            Utils.setSSLContext();
            assertThrows(SSLHandshakeException.class, () -> ((HttpsURLConnection) url.openConnection()).getResponseCode());
            call("grabAndSaveCertificate", "127.0.0.1", String.valueOf(https.getAddress().getPort()));
            // Called again after the certificate is saved, so the second connection can accept it.
            Utils.setSSLContext();
            assertEquals(200, ((HttpsURLConnection) url.openConnection()).getResponseCode());
        } finally {
            https.stop(0);
        }
    }
}
