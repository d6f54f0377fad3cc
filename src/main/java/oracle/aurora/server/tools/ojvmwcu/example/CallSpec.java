package oracle.aurora.server.tools.ojvmwcu.example;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import oracle.sql.RAW;

/**
 * Example that does the database's part, on the stand-in JDBC driver of stubs/: given the jar
 * that the tool wrote and a call spec as NAME_wrapper.sql writes it, it loads the class, calls the
 * static method that the call spec names with the arguments given, and prints the result. A RAW
 * argument and a byte[] or Blob result are written in hex.
 * <pre>
 * java -cp stubs/target/ojvmwcu-stubs-1.0.jar:target/ojvmwcu.jar \
 *     oracle.aurora.server.tools.ojvmwcu.example.CallSpec out/Calc.jar 'calc.Calc.add(int, int) return int' 2 3
 * </pre>
 */
public class CallSpec {

    static final Map<String, Class<?>> PRIMITIVES = Map.of("int", int.class, "long", long.class,
            "short", short.class, "byte", byte.class, "boolean", boolean.class, "float", float.class,
            "double", double.class, "byte[]", byte[].class);

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()},
                CallSpec.class.getClassLoader());
        Class<?>[] types = method(loader, args[1]).getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i] == RAW.class ? new RAW(HexFormat.of().parseHex(args[i + 2]))
                    : MethodType.methodType(types[i]).wrap().returnType().getConstructor(String.class)
                            .newInstance(args[i + 2]);
        }
        System.out.println(text(call(loader, args[1], values)));
    }

    static Class<?> type(ClassLoader loader, String name) throws ClassNotFoundException {
        return PRIMITIVES.containsKey(name) ? PRIMITIVES.get(name) : Class.forName(name, false, loader);
    }

    /**
     * The static method that a call spec such as 'calc.Calc.add(int, int) return int' names, with
     * those parameter types and that return type, as the database resolves it.
     */
    public static Method method(ClassLoader loader, String callSpec) throws Exception {
        String qualifiedName = callSpec.substring(0, callSpec.indexOf('(')).trim();
        String parameters = callSpec.substring(callSpec.indexOf('(') + 1, callSpec.indexOf(')')).trim();
        String returns = callSpec.substring(callSpec.indexOf(')') + 1).trim();
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (String parameter : parameters.isEmpty() ? new String[0] : parameters.split(",")) {
            types.add(type(loader, parameter.trim()));
        }
        int dot = qualifiedName.lastIndexOf('.');
        Class<?> owner = Class.forName(qualifiedName.substring(0, dot), true, loader);
        Method method = owner.getDeclaredMethod(qualifiedName.substring(dot + 1), types.toArray(new Class<?>[0]));
        if (returns.startsWith("return") && method.getReturnType() != type(loader, returns.substring(6).trim())) {
            throw new NoSuchMethodException(callSpec + ": " + method + " returns " + method.getReturnType());
        }
        method.setAccessible(true);
        return method;
    }

    public static Object call(ClassLoader loader, String callSpec, Object... args) throws Exception {
        return method(loader, callSpec).invoke(null, args);
    }

    /**
     * A Clob's text, a Blob's or byte[]'s bytes in hex, a Struct's type name and attributes, an
     * Array's elements, else the value itself.
     */
    public static String text(Object value) throws SQLException {
        if (value instanceof Clob) {
            return ((Clob) value).getSubString(1, (int) ((Clob) value).length());
        } else if (value instanceof Blob) {
            return HexFormat.of().formatHex(((Blob) value).getBytes(1, (int) ((Blob) value).length()));
        } else if (value instanceof byte[]) {
            return HexFormat.of().formatHex((byte[]) value);
        } else if (value instanceof Struct) {
            return ((Struct) value).getSQLTypeName() + join(((Struct) value).getAttributes(), "(", ")");
        } else if (value instanceof Array) {
            return join((Object[]) ((Array) value).getArray(), "[", "]");
        }
        return String.valueOf(value);
    }

    static String join(Object[] values, String open, String close) throws SQLException {
        StringJoiner joiner = new StringJoiner(", ", open, close);
        for (Object value : values) {
            joiner.add(text(value));
        }
        return joiner.toString();
    }
}
