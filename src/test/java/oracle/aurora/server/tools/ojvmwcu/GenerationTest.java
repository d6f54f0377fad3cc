/*
 * Drives OjvmWCUWrappers directly on cases that must fail or map oddly: an abstract class with one
 * int field, a class that refers to itself, a source with a syntax error and an empty class file.
 */
package oracle.aurora.server.tools.ojvmwcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generation steps on classes whose type, source or class file goes wrong.
 */
public class GenerationTest {

    /**
     * JUnit creates a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;
    OjvmWCUInputParameters inpPar = new OjvmWCUInputParameters();
    /**
     * The wrappers read and fill this same inpPar, so setting a field on it below changes what
     * they see.
     */
    OjvmWCUWrappers wrappers = new OjvmWCUWrappers(inpPar);

    abstract static class Shape {
        int sides;
    }

    static class Node {
        Node next;
    }

    @Test
    void anAbstractClassHasOneAttributeAFieldAndAClassThatContainsItselfIsAnError() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // The one int field becomes NUMBER(10) under the attribute name arg0, not sides, inside
        // type OBJ_Shape.
        assertEquals(List.of("CREATE OR REPLACE TYPE OBJ_Shape AS OBJECT (", "arg0 NUMBER(10)); ", "/"),
                wrappers.checkAndCreateNewType(Shape.class, "Shape", null, loader).typeDefnString);
        // Node's field has the type Node itself, which checkAndCreateNewType rejects with an
        // exception.
        assertThrows(OjvmWCUException.class, () -> wrappers.checkAndCreateNewType(Node.class, "Node", null, loader));
    }

    @Test
    void aSourceThatDoesNotCompileOrAClassThatCannotBeLoadedIsAnError() throws Exception {
        // The initializer has no expression, so javac fails and compileJavaClass must throw.
        Path broken = Files.writeString(dir.resolve("Broken.java"), "class Broken { int x = ; }");
        assertThrows(OjvmWCUException.class,
                () -> wrappers.compileJavaClass(broken.toString(), new String[]{dir.toString()}));

        inpPar.packageName = "rest";
        // The file is empty and the loader has no URLs, so the class named Gone cannot be loaded
        // from it.
        File unloadable = Files.createFile(dir.resolve("Gone.class")).toFile();
        assertThrows(OjvmWCUException.class,
                () -> wrappers.getOperationFunctionsJAXRS(new URLClassLoader(new URL[0]), new File[]{unloadable}));
    }
}
