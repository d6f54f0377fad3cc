/*
 * Holds state that is static, so it lasts for the whole JVM (in the database, the session): the
 * basic-auth user and password, and a PKCS12 truststore file whose path comes from a system
 * property or user.home. grabAndSaveCertificate fetches a server's chain into that file;
 * getSSLContext and setSSLContext later build HTTPS trust from it. The grant script's
 * NetPermission, RuntimePermission, PropertyPermission and FilePermission match what these methods
 * need.
 */
package oracle.ojvmwcu.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Runs in the database for the generated code: the HTTP basic credentials of later calls, and a
 * truststore of the server certificates that grabAndSaveCertificate saved, for later HTTPS calls.
 */
public class Utils {

    /**
     * The system property naming the truststore file; without it, ojvmwcu.truststore in user.home.
     */
    public static final String TRUSTSTORE_PROPERTY = "ojvmwcu.truststore";
    /**
     * The same fixed password both loads and stores the truststore, so only files written with it
     * can be read back.
     */
    private static final char[] TRUSTSTORE_PASSWORD = "changeit".toCharArray();

    /**
     * setCredentials sets this flag, and nothing in this class reads or clears it.
     */
    public static boolean isSetCredentials = false;
    private static String user;
    private static String password;

    public static void setCredentials(String usr, String pwd) {
        user = usr;
        password = pwd;
        isSetCredentials = true;
    }

    /**
     * The authenticator reads user and password when a request asks for them, not when it is
     * installed, so setCredentials must run first. It replaces the JVM-wide default authenticator.
     */
    public static void setDefaultAuthenticator() {
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password.toCharArray());
            }
        });
    }

    /**
     * The property is read on every call, so changing it redirects later loads and saves.
     */
    public static String truststoreFile() {
        return System.getProperty(TRUSTSTORE_PROPERTY,
                System.getProperty("user.home") + File.separator + "ojvmwcu.truststore");
    }

    private static KeyStore loadTruststore() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        File file = new File(truststoreFile());
        // A missing file gives an empty store, which lets the first grab create the file.
        if (!file.exists()) {
            store.load(null, null);
        } else {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, TRUSTSTORE_PASSWORD);
            }
        }
        return store;
    }

    /**
     * Connects to host:port over TLS and adds the certificate chain that the server shows to the
     * truststore file.
     */
    public static void grabAndSaveCertificate(String host, String port) throws GeneralSecurityException, IOException {
        // A one-element array, because the anonymous trust manager can only capture an effectively
        // final variable, yet it must hand the chain back.
        X509Certificate[][] chain = new X509Certificate[1][];
        TrustManager grabber = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] certificates, String authType) {
            }

            // Records the chain the server presents instead of checking it, so the handshake
            // completes even for a certificate not yet trusted.
            public void checkServerTrusted(X509Certificate[] certificates, String authType) {
                chain[0] = certificates;
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{grabber}, null);
        // Integer.parseInt throws NumberFormatException on a non-numeric port before any
        // connection is made.
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(host, Integer.parseInt(port))) {
            // The handshake is what calls checkServerTrusted and fills chain[0]; closing the
            // socket afterwards leaves the chain in the array.
            socket.startHandshake();
        }
        KeyStore store = loadTruststore();
        for (X509Certificate certificate : chain[0]) {
            // Each certificate is stored under its subject name, so grabbing the same server again
            // overwrites its entries instead of adding duplicates.
            store.setCertificateEntry(certificate.getSubjectX500Principal().getName(), certificate);
        }
        // The whole store, old entries plus new ones, is rewritten over the file.
        try (OutputStream out = new FileOutputStream(truststoreFile())) {
            store.store(out, TRUSTSTORE_PASSWORD);
        }
    }

    /**
     * An SSLContext that trusts the certificates of the truststore file, or the default one while
     * there is no such file.
     */
    public static SSLContext getSSLContext() {
        try {
            // Until a certificate has been grabbed, HTTPS keeps the JDK's default trust.
            if (!new File(truststoreFile()).exists()) {
                return SSLContext.getDefault();
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Once the file exists, the trust managers trust its certificates in place of the
            // JDK's default trust anchors.
            factory.init(loadTruststore());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot read the truststore " + truststoreFile(), e);
        }
    }

    public static void setSSLContext() {
        // Affects every HttpsURLConnection created afterwards in this JVM; the truststore is read
        // now, so certificates grabbed later need another call.
        HttpsURLConnection.setDefaultSSLSocketFactory(getSSLContext().getSocketFactory());
    }
}
