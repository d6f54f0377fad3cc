/*
 * Turns compiled web-service client stubs into a PL/SQL package, a Java class of static methods
 * named by the package's call specs, and a jar. For JAX-WS, generateWrappersJAXWS collects
 * @WebMethod operations; generatePLSQLWrappers maps their signatures to PL/SQL and registers
 * object and VARRAY types for complex classes in typeArrayList, which generateJavaSrc then reads
 * to emit conversion code, so it runs second. For JAX-RS, each method whose name contains getAs
 * becomes a parameterless VARCHAR2 function with a CLOB companion. Registered types, reserved
 * names and the cleanup, wrapper and help lists accumulate across calls for generateCleanupWrapper
 * and createHelpFile to write.
 */
package oracle.aurora.server.tools.ojvmwcu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

import sun.security.util.SecurityConstants;

/**
 * State registered by one method is looked up by later ones, so a run's generation methods share
 * one instance and are called in the order generateWrappersJAXWS or generateWrappersJAXRS uses.
 */
public class OjvmWCUWrappers {

    /**
     * Besides settings, the input parameters carry the output collections the methods below append
     * to: cleanup lines, wrapper lines, created types, enum names and operation help entries.
     */
    OjvmWCUInputParameters inpPar = null;
    /**
     * Every PL/SQL object and VARRAY type generated so far; checkAndCreateNewType reuses entries
     * by Java class or list element class, and the Java-source generators look types up here, so
     * it must be filled before generateJavaSrc runs.
     */
    ArrayList<PlsqlType> typeArrayList = new ArrayList<PlsqlType>();
    /**
     * CREATE TYPE statements in the order types are finished, placed ahead of the package spec in
     * the wrapper so each type exists before anything that refers to it.
     */
    ArrayList<String> prePlsqlWrapper = new ArrayList<String>();
    /**
     * PL/SQL subprogram names already handed out by getNewPlsqlMethodName, compared ignoring case;
     * it is never cleared, so names stay unique across the whole wrapper.
     */
    ArrayList<String> allMethodNameArray = new ArrayList<String>();
    private String readmeTemplate = "Readme.txt";
    private String enumTemplate = "enumTemplate.txt"; 
    private String grabAndSaveCertificateProcedureName = "grabAndSaveCertificate";
    private String credProcedureName = "setCredentials";

    /**
     * Counts of generated Java local-variable names for getUnUsedVariableName; generateJavaSrc
     * replaces it with an empty map for each operation, so names are unique within one generated
     * method.
     */
    HashMap<String, Integer> usedVariableNames;

    /**
     * Selects whether getAccessorSetterMethodForField looks for a getter or a setter.
     */
    enum typeMethod {

        Accessor, Settor
    }
    /**
     * Keyed by Class.getName, so byte[] appears as "[B"; a class absent from this map is treated
     * as complex and gets a generated object or VARRAY type. For object attributes and VARRAY
     * elements NUMBER and VARCHAR2 are widened by getFullTypeName, while parameters and return
     * types use the bare names.
     */
    static HashMap<String, String> dataTypeMapJ2P = new HashMap<String, String>();

    static {
        dataTypeMapJ2P.put("java.lang.String", "VARCHAR2");
        dataTypeMapJ2P.put("boolean", "NUMBER");
        dataTypeMapJ2P.put("char", "NUMBER");
        dataTypeMapJ2P.put("byte", "NUMBER");
        // byte[] maps to RAW; call specs show it as oracle.sql.RAW on the parameter side and
        // byte[] on the return side, matching the signatures generateJavaSrc emits.
        dataTypeMapJ2P.put("[B", "RAW");
        dataTypeMapJ2P.put("short", "NUMBER");
        dataTypeMapJ2P.put("int", "NUMBER");
        dataTypeMapJ2P.put("long", "NUMBER");
        dataTypeMapJ2P.put("float", "BINARY_FLOAT");
        dataTypeMapJ2P.put("double", "BINARY_DOUBLE");
        dataTypeMapJ2P.put("java.lang.Byte", "NUMBER");
        dataTypeMapJ2P.put("java.lang.Boolean", "NUMBER");
        dataTypeMapJ2P.put("java.lang.Short", "NUMBER");
        dataTypeMapJ2P.put("java.lang.Integer", "NUMBER");
        dataTypeMapJ2P.put("java.lang.Long", "NUMBER");
        dataTypeMapJ2P.put("java.lang.Float", "BINARY_FLOAT");
        dataTypeMapJ2P.put("java.lang.Double", "BINARY_DOUBLE");
        dataTypeMapJ2P.put("java.math.BigDecimal", "NUMBER");
        dataTypeMapJ2P.put("oracle.sql.CHAR", "VARCHAR2");
        dataTypeMapJ2P.put("oracle.sql.NUMBER", "NUMBER");
        dataTypeMapJ2P.put("oracle.sql.BINARY_FLOAT", "BINARY_FLOAT");
        dataTypeMapJ2P.put("oracle.sql.BINARY_DOUBLE", "BINARY_DOUBLE");
        dataTypeMapJ2P.put("oracle.sql.DATE", "DATE");
        dataTypeMapJ2P.put("oracle.sql.RAW", "RAW");
        dataTypeMapJ2P.put("oracle.sql.BLOB", "BLOB");
        dataTypeMapJ2P.put("oracle.sql.CLOB", "CLOB");
        dataTypeMapJ2P.put("oracle.sql.BFILE", "BFILE");
        dataTypeMapJ2P.put("oracle.sql.ROWID", "ROWID");
        dataTypeMapJ2P.put("oracle.sql.TIMESTAMP", "TIMESTAMP");
        dataTypeMapJ2P.put("oracle.sql.TIMESTAMPTZ", "TIMESTAMP WITH TIME ZONE");
        dataTypeMapJ2P.put("oracle.sql.TIMESTAMPLTZ", "TIMESTAMP WITH LOCAL TIME ZONE");
    }

    public OjvmWCUWrappers(OjvmWCUInputParameters in) {
        inpPar = in;
    }

    /**
     * Returns file's absolute path with the first occurrence of dir's absolute path and one
     * leading separator removed. Example: dir /tmp/w and file /tmp/w/com/ex/A.class give
     * com/ex/A.class; dir itself gives an empty string.
     */
    private String getRelativePath(File dir, File file) {

        String dirName = dir.getAbsolutePath();
        String fileName = file.getAbsolutePath();

        int indDir = fileName.indexOf(dirName);
        int stInd = indDir + dirName.length();

        String tempRelPath = fileName.substring(stInd);
        if (tempRelPath.startsWith("/") || tempRelPath.startsWith("\\")) {
            return tempRelPath.substring(1);
        } else {
            return tempRelPath;
        }
    }

    /**
     * Walks fileOrDir recursively and adds every .class and .properties file as an entry named by
     * its path relative to baseDir. Directories get no entries of their own, and other files are
     * skipped.
     */
    public Boolean createJar(JarOutputStream jos, File fileOrDir,
            String baseDir, ArrayList<File> fileList) throws OjvmWCUException {

        // Every recursive call passes the same baseDir, so entry names stay relative to the root
        // of the walk rather than to the current subdirectory.
        File file = new File(baseDir);
        String relString = getRelativePath(file, fileOrDir);
        String modRelString = relString.replace("\\", "/");
        if (fileOrDir.isDirectory()) {
            modRelString = modRelString + "/";
            File[] dirList = fileOrDir.listFiles();
            for (int i = 0; i < dirList.length; i++) {
                createJar(jos, dirList[i], baseDir, fileList);
            }
        } else if (fileOrDir.getName().endsWith(".class") || fileOrDir.getName().endsWith(".properties")) {

            JarEntry jE = new JarEntry(relString);

            try {
                if (inpPar.OjvmWCUVerbose) {
                    inpPar.OWCULogger.info("Adding Entry - " + fileOrDir.getName());
                }
                // putNextEntry must come before the bytes are written, because JarOutputStream
                // writes data into the entry opened last; closeEntry below ends it.
                jos.putNextEntry(jE);
            } catch (IOException ex) {
                throw new OjvmWCUException(5,
                        "Cannot create Jar Entry", inpPar, ex);
            }

            BufferedInputStream in;
            try {
                in = new BufferedInputStream(new FileInputStream(fileOrDir));
            } catch (java.io.FileNotFoundException ex) {
                throw new OjvmWCUException(5,
                        "Cannot find file " + fileOrDir, inpPar, ex);
            }

            // Contents are copied in 1024-byte chunks; read returns -1 only at end of file, and a
            // short read writes just readBytes bytes.
            byte[] fileBuffer = new byte[1024];
            int readBytes = 0;

            try {
                while ((readBytes = in.read(fileBuffer)) != -1) {
                    jos.write(fileBuffer, 0, readBytes);
                }
                in.close();
            } catch (IOException ioe) {
                throw new OjvmWCUException(5,
                        "Exception reading input from file " + fileOrDir, inpPar, ioe);
            }

            try {
                jos.closeEntry();
            } catch (IOException ex) {
                throw new OjvmWCUException(5,
                        "Exception closing jar Entry for " + fileOrDir, inpPar, ex);
            }
        }
        // Returns TRUE whenever it returns; every I/O failure above is reported as
        // OjvmWCUException code 5 naming the file.
        return Boolean.TRUE;
    }

    /**
     * Cuts a Java method name to 25 characters, then appends _1, _2 and so on to that cut base
     * until no name in allMethodNameArray matches ignoring case, and reserves the result. Example:
     * with getQuote and getQuote_1 taken, getQuote is tried, then getQuote_1, and getQuote_2 is
     * returned. The suffix comes after the cut, so a result can exceed 25 characters.
     */
    String getNewPlsqlMethodName(String methodName) {
        String newMethodName = methodName;
        if (methodName.length() > 25) {
            newMethodName = methodName.substring(0, 25);
        }

        int cnt = 1;
        Boolean foundUniqueName = Boolean.FALSE;
        String uniqueName = newMethodName;
        while (!foundUniqueName) {
            foundUniqueName = Boolean.TRUE;
            for (int i = 0; i < allMethodNameArray.size(); i++) {
                if (allMethodNameArray.get(i).equalsIgnoreCase(uniqueName)) {
                    uniqueName = newMethodName + "_" + cnt;
                    cnt = cnt + 1;
                    foundUniqueName = Boolean.FALSE;
                    break;
                }
            }
        }
        allMethodNameArray.add(uniqueName);
        return uniqueName;
    }

    /**
     * Writes the JAX-WS PL/SQL wrapper: CREATE TYPE statements from prePlsqlWrapper, then a
     * package spec and a body of call specs, one per operation plus CLOB or BLOB companions and
     * two fixed security procedures. Each operation gets a PL/SQL name from getNewPlsqlMethodName,
     * while its call spec names the Java method by its original name in class
     * packageName.nameOfWebService, which generateJavaSrc emits. Complex types are created or
     * reused through checkAndCreateNewType, which is why this method runs before generateJavaSrc.
     */
    public Boolean generatePLSQLWrappers(ArrayList<Method> methodList,
            String fileName, ClassLoader customClassLoader) throws OjvmWCUException {

        try {

            ArrayList<String> plsqlWrapperPackageDefn = new ArrayList<String>();
            ArrayList<String> plsqlWrapperPackageBody = new ArrayList<String>();

            //add wrapper name
            String plsqlObjName = inpPar.nameOfWebService;
            // Each cleanup statement is paired with a slash line, the terminator the generated
            // scripts use throughout.
            inpPar.webServiceCleanup.add("DROP PACKAGE " + plsqlObjName);
            inpPar.webServiceCleanup.add("/");
            plsqlWrapperPackageDefn.add("CREATE OR REPLACE PACKAGE " + plsqlObjName + " AS ");
            plsqlWrapperPackageBody.add("CREATE OR REPLACE PACKAGE BODY "
                    + plsqlObjName + " IS");

            //process each method
            for (int i = 0; i < methodList.size(); i++) {

                Method methodUnderConsideration = methodList.get(i);
                if (inpPar.OjvmWCUVerbose) {
                    inpPar.OWCULogger.info("Processing Mehtod " + methodUnderConsideration.getName());
                }

                // The PL/SQL name may be cut or suffixed, so it can differ from the Java name that
                // the call spec built below refers to.
                String plsqlFuncName = getNewPlsqlMethodName(methodUnderConsideration.getName());

                //All strings for building final plsql wrapper
                Class retType = null;
                String callerStringName = "";
                String methodLineDefnName = "";
                String methodLineBodyPartName = "";
                Boolean isFunction = Boolean.FALSE;

                //create package wrapper name
                methodLineBodyPartName = methodLineBodyPartName + inpPar.packageName
                        + "." + inpPar.nameOfWebService + "." + methodUnderConsideration.getName();
                // callerStringName and callerStringArg form the key recorded in operationHelper,
                // e.g. StockSvc.getQuote(VARCHAR2), which createHelpFile lists in the README.
                callerStringName = callerStringName + plsqlObjName + "." + plsqlFuncName;

                //check and create return type
                if (methodUnderConsideration.getReturnType() != null
                        && !methodUnderConsideration.getReturnType().getName().equalsIgnoreCase("void")) {
                    // Any non-void return makes a FUNCTION with a RETURN clause; void becomes a
                    // PROCEDURE.
                    methodLineDefnName = methodLineDefnName + " FUNCTION " + plsqlFuncName;
                    retType = methodUnderConsideration.getReturnType();
                    isFunction = Boolean.TRUE;
                } else {
                    methodLineDefnName = methodLineDefnName + " PROCEDURE " + plsqlFuncName + " ";
                }

                // getParameterTypes and getGenericParameterTypes are read in parallel by index j;
                // the generic form is needed so a List parameter's element class can be resolved.
                Class[] argsOfFunction = methodUnderConsideration.getParameterTypes();

                String callerStringArg = "";
                String methodLineDefnArg = "";
                String methodLineBodyPartArg = "";

                Type[] argTypesOfFunction = methodUnderConsideration.getGenericParameterTypes();
                for (int j = 0; j < argsOfFunction.length; j++) {
                    //getting arguments
                    Class argUnderConsideration = argsOfFunction[j];
                    Type argTypeUnderConsideration = argTypesOfFunction[j];

                    String plsqlParType = "";
                    // javaParType is the Java type written into the call spec and matches what
                    // generateJavaSrc declares for argument j: oracle.sql.RAW for byte[],
                    // oracle.sql.ARRAY or STRUCT for generated types, and the Java type name
                    // otherwise.
                    String javaParType = argUnderConsideration.getName().replaceAll("\\$", ".");

                    if (javaParType.equals("[B")) {
                        javaParType = "oracle.sql.RAW";
                    }

                    // The lookup uses the raw getName; a miss means a generated type, which
                    // checkAndCreateNewType creates once and reuses afterwards, appending its
                    // CREATE TYPE to prePlsqlWrapper as a side effect.
                    if ((plsqlParType = dataTypeMapJ2P.get(argUnderConsideration.getName())) == null) {
                        //need to check if type exists
                        //else need to create type and return name
                        PlsqlType thisType = checkAndCreateNewType(argUnderConsideration, argUnderConsideration.getSimpleName(),
                                argTypeUnderConsideration, customClassLoader);

                        plsqlParType = thisType.newPlsqlTypeName;
                        if (thisType.isArrayType) {
                            javaParType = "oracle.sql.ARRAY";
                        } else {
                            javaParType = "oracle.sql.STRUCT";
                        }

                    }

                    //finalise the arguments
                    methodLineDefnArg = methodLineDefnArg + "arg" + j + " " + plsqlParType;
                    // Three strings grow in step: the spec's named arguments such as arg0
                    // VARCHAR2, the call spec's Java types, and the help key's bare PL/SQL types.
                    methodLineBodyPartArg = methodLineBodyPartArg + javaParType;
                    callerStringArg = callerStringArg + plsqlParType;

                    //put "," for next variable
                    if (j != (argsOfFunction.length - 1)) {
                        // Separators go between arguments only, never after the last one.
                        methodLineDefnArg = methodLineDefnArg + ", ";
                        methodLineBodyPartArg = methodLineBodyPartArg + ", ";
                        callerStringArg = callerStringArg + ", ";
                    }
                }

                //now for return type
                String methodLineDefnReturnType = "";
                String methodLineBodyPartReturnType = "";
                String plsqlRetType = null;
                // Return types follow the parameter mapping, except that byte[] stays byte[] and
                // generated types appear as java.sql.Array or java.sql.Struct, the types
                // generateJavaSrc declares as return types.
                if (isFunction) {
                    Type retClassType = methodUnderConsideration.getGenericReturnType();

                    String javaRetType = methodUnderConsideration.getReturnType().getName().replaceAll("\\$", ".");
                    if (javaRetType.equals("[B")) {
                        javaRetType = "byte[]";
                    }
                    if ((plsqlRetType = dataTypeMapJ2P.get(retType.getName())) == null) {
                        //need to check if type exists
                        //else need to create type and return name
                        PlsqlType thisType = checkAndCreateNewType(retType, retType.getSimpleName(), retClassType,
                                customClassLoader);
                        plsqlRetType = thisType.newPlsqlTypeName;
                        if (thisType.isArrayType) {
                            javaRetType = "java.sql.Array";
                        } else {
                            javaRetType = "java.sql.Struct";
                        }
                    }
                    methodLineDefnReturnType = methodLineDefnReturnType + " RETURN " + plsqlRetType;
                    methodLineBodyPartReturnType = methodLineBodyPartReturnType + " return " + javaRetType;
                }

                // PL/SQL declares a parameterless subprogram without parentheses, so the spec and
                // help key get them only when non-empty, while the Java signature in the call spec
                // always has them, e.g. getTime().
                if (!methodLineDefnArg.equals("")) {
                    methodLineDefnArg = "(" + methodLineDefnArg + ")";
                }
                methodLineBodyPartArg = "(" + methodLineBodyPartArg + ")";
                if (!callerStringArg.equals("")) {
                    callerStringArg = "(" + callerStringArg + ")";
                }

                //For plsql body generation
                String methodLineDefn = methodLineDefnName + methodLineDefnArg + methodLineDefnReturnType;
                String methodLineBodyPart = methodLineBodyPartName + methodLineBodyPartArg
                        + methodLineBodyPartReturnType;
                String callerString = callerStringName + callerStringArg;

                //Finalise
                String methodLineBody = methodLineDefn;
                // The body line reuses the spec line without its semicolon and appends the call
                // spec; for getQuote(String) returning String in package com.ex and service
                // StockSvc it reads FUNCTION getQuote(arg0 VARCHAR2) RETURN VARCHAR2 as language
                // java name 'com.ex.StockSvc.getQuote(java.lang.String) return java.lang.String';
                methodLineDefn = methodLineDefn + ";";
                methodLineBody = methodLineBody + "\n as language java name '";
                methodLineBody = methodLineBody + methodLineBodyPart + "';";

                //for plsql body
                plsqlWrapperPackageDefn.add(methodLineDefn);
                plsqlWrapperPackageBody.add(methodLineBody);

                // The value is the PL/SQL return type, or null for a procedure, which
                // createHelpFile prints without a returns clause.
                inpPar.operationHelper.put(callerStringName + callerStringArg, plsqlRetType);

                //special case for string/byte array
                if (isFunction) {

                    // A String result also gets a companion returning CLOB, named after the PL/SQL
                    // name plus _Clob and bound to the Java method NAME_Clob that generateJavaSrc
                    // emits with the same arguments, so a large result can come back as a LOB.
                    if (retType == java.lang.String.class) {
                        //LINE !DEFN
                        methodLineDefn = methodLineDefnName + "_Clob";
                        methodLineDefn = methodLineDefn + methodLineDefnArg;
                        methodLineDefn = methodLineDefn + " RETURN CLOB";

                        //LINE !BODY
                        methodLineBodyPart = methodLineBodyPartName + "_Clob";
                        methodLineBodyPart = methodLineBodyPart + methodLineBodyPartArg;
                        methodLineBodyPart = methodLineBodyPart + " return java.sql.Clob";

                        //CALLER
                        callerString = callerStringName + "_Clob";
                        callerString = callerString + callerStringArg;
                        callerString = callerString + " ";

                        //Finalise
                        methodLineBody = methodLineDefn;
                        methodLineDefn = methodLineDefn + ";";
                        methodLineBody = methodLineBody + "\n as language java name '";
                        methodLineBody = methodLineBody + methodLineBodyPart + "';";

                        //for plsql body
                        plsqlWrapperPackageDefn.add(methodLineDefn);
                        plsqlWrapperPackageBody.add(methodLineBody);

                        inpPar.operationHelper.put(callerString, "CLOB");

                    } else if (retType.getName().equals("[B")) {
                        //LINE !DEFN
                        methodLineDefn = methodLineDefnName + "_Blob";
                        // A byte[] result gets the same treatment as a BLOB companion bound to the
                        // Java method NAME_Blob returning java.sql.Blob.
                        methodLineDefn = methodLineDefn + methodLineDefnArg;
                        methodLineDefn = methodLineDefn + " RETURN BLOB";

                        //LINE !BODY
                        methodLineBodyPart = methodLineBodyPartName + "_Blob";
                        methodLineBodyPart = methodLineBodyPart + methodLineBodyPartArg;
                        methodLineBodyPart = methodLineBodyPart + " return java.sql.Blob";

                        //CALLER
                        callerString = callerStringName + "_Blob";
                        callerString = callerString + callerStringArg;
                        callerString = callerString + " ";

                        //Finalise
                        methodLineBody = methodLineDefn;
                        methodLineDefn = methodLineDefn + ";";
                        methodLineBody = methodLineBody + "\n as language java name '";
                        methodLineBody = methodLineBody + methodLineBodyPart + "';";

                        //for plsql body
                        plsqlWrapperPackageDefn.add(methodLineDefn);
                        plsqlWrapperPackageBody.add(methodLineBody);

                        inpPar.operationHelper.put(callerString, "BLOB");
                    }
                }
            }

            //now setCredentials procedure.
            //setCredentials (usr in varchar2, pwd in varchar2) as ...
            plsqlWrapperPackageDefn.add("PROCEDURE " + credProcedureName + "(usr VARCHAR2, pwd VARCHAR2);");
            // The two security procedures are appended after the operations in every wrapper; they
            // call static methods of oracle.ojvmwcu.security.Utils, whose isSetCredentials flag
            // the generated Java methods test before each call.
            plsqlWrapperPackageDefn.add("PROCEDURE " + grabAndSaveCertificateProcedureName + "(host VARCHAR2, port VARCHAR2);");


            plsqlWrapperPackageBody.add("PROCEDURE " + credProcedureName + "(usr VARCHAR2, pwd VARCHAR2) AS LANGUAGE java NAME ");
            plsqlWrapperPackageBody.add("'oracle.ojvmwcu.security.Utils.setCredentials(java.lang.String, java.lang.String)';");

            // Their help keys contain the procedure names, which createHelpFile uses to route them
            // to the ?credentials? and ?truststore? placeholders instead of the operations list.
            inpPar.operationHelper.put(inpPar.nameOfWebService + "." + credProcedureName + "(VARCHAR2 user, VARCHAR2 Password)", null);

            plsqlWrapperPackageBody.add("PROCEDURE " + grabAndSaveCertificateProcedureName + "(host VARCHAR2, port VARCHAR2) AS LANGUAGE java NAME ");
            plsqlWrapperPackageBody.add("'oracle.ojvmwcu.security.Utils.grabAndSaveCertificate(java.lang.String, java.lang.String)';");

            inpPar.operationHelper.put(inpPar.nameOfWebService + "." + grabAndSaveCertificateProcedureName + "(VARCHAR2 host, VARCHAR2 port)", null);

            // Spec and body each close with END and a slash line, making them two separate
            // statements in the wrapper file.
            plsqlWrapperPackageDefn.add("END " + plsqlObjName + ";");
            plsqlWrapperPackageBody.add("END " + plsqlObjName + ";");
            plsqlWrapperPackageDefn.add("/");
            plsqlWrapperPackageBody.add("/");

            // Types come first, then spec, then body, so every type exists before the package that
            // uses it; webServiceWrapperContents is appended to, not replaced.
            inpPar.webServiceWrapperContents.addAll(prePlsqlWrapper);
            inpPar.webServiceWrapperContents.addAll(plsqlWrapperPackageDefn);
            inpPar.webServiceWrapperContents.addAll(plsqlWrapperPackageBody);

            OjvmWCUUtils.writeToFile(fileName, inpPar.webServiceWrapperContents, inpPar);

        } catch (OjvmWCUException oe) {
            // OjvmWCUExceptions from type creation keep their own codes; anything else, such as a
            // SecurityException from reflection, becomes code 2.
            throw oe;
        } catch (Exception e) {
            throw new OjvmWCUException(2,
                    "Exception Generating wrappers", inpPar, e);
        }
        return Boolean.TRUE;
    }

    /**
     * Builds and emits a VARRAY type for a List; the caller adds the result to typeArrayList. A
     * complex element names it after the element's generated type (OBJ_Item gives OBJ_ItemArray),
     * a scalar element after its Java simple name (String gives OBJ_JavaStringArray once
     * getNewPlsqlTypeName adds OBJ_). The element class goes into innerGenericClass, which later
     * lookups match on.
     */
    PlsqlType createArrayTypePlsqlType(Boolean isComplexType,
            java.lang.Class genericClassInfo, PlsqlType genericType) throws OjvmWCUException {

        PlsqlType retType = new PlsqlType();
        retType.isArrayType = Boolean.TRUE;
        retType.isComplexArrayType = isComplexType;
        retType.innerGenericClass = genericClassInfo;
        retType.innerGenericType = genericType;
        try {
            // classInfo of every array type is java.util.List, so array types are told apart by
            // innerGenericClass, never by classInfo.
            retType.classInfo = java.lang.Class.forName("java.util.List");
        } catch (ClassNotFoundException cnfEx) {
            throw new OjvmWCUException(16,
                    this.inpPar, cnfEx);
        }
        retType.fields = null;
        String typeName;
        if (isComplexType) {
            typeName = genericType.newPlsqlTypeName + "Array";
        } else {
            typeName = "Java" + genericClassInfo.getSimpleName() + "Array";
        }

        // The name is chosen but not yet registered; checkAndCreateNewType adds this type to
        // typeArrayList right after this returns, before any later name is chosen.
        retType.newPlsqlTypeName = getNewPlsqlTypeName(typeName);


        // When the element type is newly created in the same call, its DROP line was added first
        // and so precedes this one.
        inpPar.webServiceCleanup.add("DROP TYPE " + retType.newPlsqlTypeName + " FORCE;");
        inpPar.webServiceCleanup.add("/");

        String typeOfNewVar;
        // Scalar elements take the sized form from getFullTypeName, e.g. VARCHAR2(100) for String
        // or NUMBER(10) for Integer.
        if (isComplexType) {
            typeOfNewVar = genericType.newPlsqlTypeName;
        } else {
            //inner type generic is plsql non complex type
            //need to know corres plsql name
            //java.lang.String should be varchar2 etc
            typeOfNewVar = getFullTypeName(dataTypeMapJ2P.get(genericClassInfo.getName()));
        }

        // Emitted, for example, as CREATE OR REPLACE TYPE OBJ_JavaStringArray IS VARRAY (100) OF
        // VARCHAR2(100); so the PL/SQL side holds at most 100 elements.
        retType.typeDefnString.add("CREATE OR REPLACE TYPE " + retType.newPlsqlTypeName
                + " IS VARRAY (100) OF " + typeOfNewVar + ";");
        retType.typeDefnString.add("/");

        // The lines go both into the wrapper prefix and into newTypesCreate, which createHelpFile
        // lists in the README.
        for (int tdscnt = 0; tdscnt < retType.typeDefnString.size(); tdscnt++) {
            prePlsqlWrapper.add(retType.typeDefnString.get(tdscnt));
            inpPar.newTypesCreate.add(retType.typeDefnString.get(tdscnt));
        }
        return retType;
    }

    /**
     * Precondition: genericType is a ParameterizedType such as List<Item>; a raw List fails the cast.
     * The first type argument prints as "class com.example.Item", and the text after the first
     * space is loaded through customClassLoader. An argument that is itself parameterized has no
     * such prefix, is used whole and cannot be loaded, giving error 16.
     */
    Class getGenericClassFromGenericType(Type genericType, ClassLoader customClassLoader) throws OjvmWCUException {
        ParameterizedType pType = (ParameterizedType) genericType;
        String retTypeString = pType.getActualTypeArguments()[0].toString();

        // The first space ends the "class " or "interface " prefix that Class.toString puts before
        // the binary name.
        int startPos = retTypeString.indexOf(" ");
        String genericClassName = retTypeString.substring(startPos + 1);

        Class genericClass = null;
        try {
            genericClass = Class.forName(genericClassName, true, customClassLoader);
        } catch (ClassNotFoundException cnfEx) {
            throw new OjvmWCUException(16,
                    this.inpPar, cnfEx);
        }
        return genericClass;
    }

    /**
     * Derives a PL/SQL type name from a Java simple name. A leading underscore moves to the end
     * (_Item becomes Item_), names of 25 or more characters keep only their capitals, the result
     * is cut to 25 characters, and OBJ_ is prefixed before the clash check against the types
     * already registered. Example: PurchaseOrderLineItemDetails (28 characters) keeps P, O, L, I,
     * D and becomes OBJ_POLID. A long name without capitals reduces to an empty string before the
     * prefix.
     */
    String getNewPlsqlTypeName(String typeName) {
        String plsqlTypeName = typeName;
        if (typeName.startsWith("_")) {
            plsqlTypeName = typeName.substring(1) + "_";
        }

        //if typeName length is 25 or more : take capitals only
        if (plsqlTypeName.length() >= 25) {

            char[] charArr = plsqlTypeName.toCharArray();
            String newStr = "";
            for (int i = 0; i < charArr.length; i++) {
                if (Character.isUpperCase(charArr[i])) {
                    newStr = newStr + charArr[i];
                }
            }
            plsqlTypeName = newStr;
        }

        //dont allow simplename of length 25 or more
        if (plsqlTypeName.length() >= 25) {

            //Just a heuristic
            plsqlTypeName = plsqlTypeName.substring(0, 25);
        }

        // Add OBJ_ prefix to all generated type names, before comparing with the registered ones
        if (!plsqlTypeName.startsWith("OBJ_")) {
            plsqlTypeName = "OBJ_" + plsqlTypeName;
        }

        // Clashes append to the current name rather than the base, so suffixes pile up: with
        // OBJ_Item and OBJ_Item_1 taken, OBJ_Item becomes OBJ_Item_1 and then OBJ_Item_1_2. Only
        // registered types count, so a caller must add its new type to typeArrayList before
        // another name is requested.
        Boolean findNew = Boolean.TRUE;
        Boolean varMod = Boolean.FALSE;
        String addNoTypeName = plsqlTypeName;
        int no = 1;
        while (findNew) {
            varMod = Boolean.FALSE;
            for (int i = 0; i < typeArrayList.size(); i++) {
                if (typeArrayList.get(i).newPlsqlTypeName.equalsIgnoreCase(plsqlTypeName)) {
                    plsqlTypeName = plsqlTypeName + "_" + no;

                    no = no + 1;
                    varMod = Boolean.TRUE;
                    break;
                }
            }
            if (varMod == false) {
                break;
            }
        }
        return plsqlTypeName;
    }

    /**
     * Returns the PL/SQL type for a complex Java class, creating it on first use. A List becomes a
     * VARRAY over its element, recursing first for a complex element; any other class becomes an
     * object type with one attribute per declared field, recursing for fields whose class is
     * unmapped, and typeName is the simple name its type name is derived from. Each new type is
     * registered in typeArrayList and its CREATE TYPE lines appended to prePlsqlWrapper and
     * newTypesCreate.
     */
    PlsqlType checkAndCreateNewType(java.lang.Class thisClass, String typeName, Type typeOfArg,
            ClassLoader customClassLoader) throws OjvmWCUException {

        // Lists are matched by element class, so every List<Item> in any signature or field shares
        // one VARRAY type.
        if (thisClass.getName().equalsIgnoreCase("java.util.List")) {
            // for array
            Class innerGenericClass = getGenericClassFromGenericType(typeOfArg, customClassLoader);
            for (int i = 0; i < typeArrayList.size(); i++) {
                PlsqlType currPlsqlType = typeArrayList.get(i);
                if (currPlsqlType.isArrayType && currPlsqlType.innerGenericClass.equals(innerGenericClass)) {
                    return currPlsqlType;
                }
            }

            // create new type
            // check if innertype is complex : thisclass
            String typeMap = dataTypeMapJ2P.get(innerGenericClass.getName());
            // An unmapped element is complex: its object type is obtained or created first, so its
            // CREATE TYPE lines precede the VARRAY's.
            if (typeMap == null || typeMap.equals("")) {
                //complex nested type
                PlsqlType innerType = checkAndCreateNewType(innerGenericClass, innerGenericClass.getSimpleName(), null,
                        customClassLoader);
                PlsqlType newArrType = createArrayTypePlsqlType(Boolean.TRUE, innerGenericClass, innerType);
                typeArrayList.add(newArrType);
                return newArrType;
            } else {
                //non complex type
                PlsqlType newArrType = createArrayTypePlsqlType(Boolean.FALSE, innerGenericClass, null);
                typeArrayList.add(newArrType);
                return newArrType;
            }
        } else {
            //for struct

            for (int i = 0; i < typeArrayList.size(); i++) {
                // Object types are matched by Class equality, so two classes with the same simple
                // name in different packages get separate types, the second with a suffixed name
                // such as OBJ_Item_1.
                PlsqlType registeredType = typeArrayList.get(i);

                if (thisClass.getSimpleName().equals(registeredType.classInfo.getSimpleName()) &&
                        thisClass.equals(registeredType.classInfo)) {
                    // A type is defined only once its fields are: one still without definition
                    // contains itself, which a PL/SQL object type cannot.
                    if (registeredType.typeDefnString.isEmpty()) {
                        throw new OjvmWCUException(2, "Type " + thisClass.getName() + " contains itself", inpPar, null);
                    }
                    return registeredType;
                }
            }


            PlsqlType ptype = new PlsqlType();
            String newTypeName = getNewPlsqlTypeName(typeName);

            ptype.newPlsqlTypeName = newTypeName;
            ptype.className = typeName;
            ptype.classInfo = thisClass;
            // Registering before the fields are processed lets a field of this same class find the
            // entry while its typeDefnString is still empty, which the check above reports as a
            // type containing itself instead of recursing without end; it also reserves the name.
            typeArrayList.add(ptype);

            //okay - first object - now field variables
            //assuming unique field variable names
            //lets create type now
            ArrayList<String> thisTypeStringArrList = new ArrayList<String>();
            //First add first line namely the plsql type creating statement
            inpPar.webServiceCleanup.add("DROP TYPE " + newTypeName + " FORCE");
            // The DROP line is added before any field type is created, so in the cleanup script an
            // object type is dropped before the types created for its fields.
            inpPar.webServiceCleanup.add("/");

            thisTypeStringArrList.add("CREATE OR REPLACE TYPE " + newTypeName + " AS OBJECT (");
            // With a security manager installed, member-access permission and package access are
            // checked before getDeclaredFields reads the class; a refusal is a SecurityException,
            // which generatePLSQLWrappers reports as code 2.
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkPermission(SecurityConstants.CHECK_MEMBER_ACCESS_PERMISSION);
            }
            checkPackageAccess(thisClass);

            //Add dummy field in case of abstract class without fields
            if (Modifier.isAbstract(thisClass.getModifiers()) && thisClass.getDeclaredFields().length == 0) {
                // An abstract class with no declared fields still gets one attribute, since a
                // PL/SQL object type needs at least one; the closing line comes from the
                // empty-fields case below.
                thisTypeStringArrList.add("dummy_ VARCHAR2(4000)");
            }

            // for java enum
            Annotation enumAnnotation = thisClass.getAnnotation(XmlEnum.class);
            // An @XmlEnum class becomes a one-attribute type value_ VARCHAR2(4000) holding the
            // constant's name; its simple name is queued for generateEnumJavaSrc, and fields stays
            // empty.
            if (enumAnnotation != null) {
                inpPar.enumNameArray.add(thisClass.getSimpleName());
                thisTypeStringArrList.add("value_ VARCHAR2(4000));");
            } else {
                // All declared fields, whatever their modifiers, become attributes in the order
                // getDeclaredFields returns them; attribute i is named argi.
                Field[] allFields = thisClass.getDeclaredFields();

                for (int i = 0; i < allFields.length; i++) {
                    // create new field in type.
                    Field thisField = allFields[i];

                    String fieldName = "arg" + i;

                    // FieldMap entry i pairs with attribute argi; the conversion code in
                    // getPlsqlReturnObjectCode and getObjectConstructionCode indexes both by the
                    // same i.
                    ptype.fields.put(thisField.getName(), thisField);

                    // creating mapping between plsql field and java field
                    String type = dataTypeMapJ2P.get(thisField.getType().getName());

                    String finType = "";

                    // A mapped field gets the sized scalar type; an unmapped one gets its
                    // generated type, created now if needed, with the base name taken from the
                    // field's type name, e.g. com.ex.Address gives Address and thus OBJ_Address.
                    if (type != null && !type.equals("")) {
                        //java native type
                        finType = getFullTypeName(type);
                    } else {
                        //check for existing within new types created
                        PlsqlType thisPl = checkAndCreateNewType(thisField.getType(),
                                getSimpleNameFromCanonicalName(thisField.getType().getTypeName()), thisField.getGenericType(),
                                customClassLoader);
                        finType = thisPl.newPlsqlTypeName;
                    }

                    // Every attribute but the last ends with a comma; the last one also closes the
                    // parenthesis opened by AS OBJECT (.
                    if (i != allFields.length - 1) {
                        thisTypeStringArrList.add(fieldName + " " + finType + ", ");
                    } else {
                        thisTypeStringArrList.add(fieldName + " " + finType + "); ");
                    }
                }

                if (allFields.length == 0) {
                    thisTypeStringArrList.add("); ");
                }
            }

            thisTypeStringArrList.add("/");

            ptype.typeDefnString = thisTypeStringArrList;

            // The type is registered before its field types are created, but its CREATE TYPE lines
            // are added only now. Those of nested types therefore reach prePlsqlWrapper before this
            // type's, so dependencies are always defined first.
            for (int i = 0; i < ptype.typeDefnString.size(); i++) {
                prePlsqlWrapper.add(ptype.typeDefnString.get(i));
                inpPar.newTypesCreate.add(ptype.typeDefnString.get(i));
            }
            return ptype;
        }
    }

    /**
     * Returns the text after the last dot, e.g. com.ex.Address gives Address; a name without a
     * dot, or ending in one, gives the literal Error, which then becomes the generated type's base
     * name.
     */
    String getSimpleNameFromCanonicalName(String canonicalName) {
        if (canonicalName.contains(".")) {
            if (canonicalName.lastIndexOf('.') < (canonicalName.length() - 1)) {
                return canonicalName.substring(canonicalName.lastIndexOf('.') + 1);
            }
        }
        return "Error";
    }

    /**
     * Adds the sizes an object attribute or VARRAY element needs: NUMBER becomes NUMBER(10) and
     * VARCHAR2 becomes VARCHAR2(100); BINARY_FLOAT, DATE and the other mapped names are returned
     * unchanged.
     */
    String getFullTypeName(String type) {
        if (type.equals("NUMBER")) {
            return "NUMBER(10)";
        }
        if (type.equals("VARCHAR2")) {
            return "VARCHAR2(100)";
        }
        return type;
    }

    /**
     * Compiles one source file against classPath, in process through the platform compiler when
     * ToolProvider supplies one, otherwise by running javac from jdkHome. Every failure, including
     * a non-zero compiler result, ends as OjvmWCUException code 6 carrying the JDBC classpath
     * hint, because the catch below also wraps the exceptions thrown inside the try.
     */
    public Boolean compileJavaClass(String file, String[] classPath) throws OjvmWCUException {

        try {
            JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
            // Arguments are the source file, -cp and the joined classpath; each entry is followed
            // by the platform path separator, so {"/tmp/w/", "a.jar"} on Linux gives
            // /tmp/w/:a.jar:.
            String[] classPathVariable = new String[3];
            classPathVariable[0] = file;
            classPathVariable[1] = "-cp";
            String fullCp = "";
            for (int i = 0; i < classPath.length; i++) {
                fullCp = fullCp + classPath[i] + System.getProperty("path.separator");
            }
            classPathVariable[2] = fullCp;
            if (compiler != null) {
                // With null streams the compiler uses System.in, System.out and System.err, and 0
                // means success.
                if (compiler.run(null, null, null, classPathVariable) != 0) {
                    throw new OjvmWCUException(6, "Error running Javac tool", inpPar, null);
                }
            } else {
                //no system compiler available : run javac from the JDK
                String javacPath = inpPar.jdkHome + "/bin/javac";
                // The same argument list with the javac path in front, as ProcessBuilder expects
                // the command first.
                String[] javacArgs = new String[classPathVariable.length + 1];
                javacArgs[0] = javacPath;
                for (int i = 0; i < classPathVariable.length; i++) {
                    javacArgs[i + 1] = classPathVariable[i];
                }
                ProcessBuilder javacProcess = new ProcessBuilder(javacArgs);
                Process p = javacProcess.start();
                //any output on the error stream is treated as failure
                InputStream err = p.getErrorStream();
                BufferedReader ebr = new BufferedReader(new InputStreamReader(err));
                // readLine blocks until javac writes a line or exits and closes the stream, so
                // waitFor is reached only after a run that printed nothing there.
                if (ebr.readLine() != null) {
                    throw new OjvmWCUException(6,
                            "Error running Javac tool", inpPar, null);
                }
                p.waitFor();
                p.destroy();
            }
        } catch (Exception e) {
            throw new OjvmWCUException(6, file + "\n" +
                    "A common reason is JDBC Driver not in CLASSPATH\n" +
                    "Either set CLASSPATH or use -cp with JDBC Driver\n", inpPar, e);
        }

        return Boolean.TRUE;
    }

    private void checkPackageAccess(Class clazz) {
        // ensure the necessary access is allowed
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(
                    SecurityConstants.CHECK_MEMBER_ACCESS_PERMISSION);
            String cname = clazz.getName().replace('/', '.');
            if (cname.startsWith("[")) {
                int b = cname.lastIndexOf('[') + 2;
                if (b > 1 && b < cname.length()) {
                    cname = cname.substring(b);
                }
            }
            int i = cname.lastIndexOf('.');
            if (i != -1) {
                sm.checkPackageAccess(cname.substring(0, i));
            }
        }
    }

    public String getAccessorObject(Method operation) throws OjvmWCUException {

        String retString = "";
        // Method.equals also compares declaring classes, so operation must come from classes of
        // this same cached loader; generateWrappersJAXWS obtains its operations through it too.
        URLClassLoader cl = getGeneratedClassLoader();
        //get directory entries
        File[] dir = getGeneratedFiles(getPackagePath());

        Class loadedClass;

        try {

            //ASSSUMED : in each directory only webServiceClass and the entire data structure associated with it
            //other than that one webServiceClient is there

            //first determine webServiceClass
            for (int fno = 0; fno < dir.length; fno++) {

                //process only class files
                if (dir[fno].isFile() && dir[fno].getName().endsWith(".class")) {
                    //actual name of class
                    String fileNameOnly = dir[fno].getName().substring(0, dir[fno].getName().indexOf(".class"));
                    String loadingClassName = inpPar.packageName + "." + fileNameOnly;
                    // File names map to binary class names, so a nested class file
                    // Outer$Inner.class loads as packageName.Outer$Inner.
                    loadedClass = cl.loadClass(loadingClassName);

                    Annotation webServiceClientCl = loadedClass.getAnnotation(WebServiceClient.class);
                    if (webServiceClientCl != null) {
                        //found webServiceClass
                        //now determine webServiceClient method

                        SecurityManager sm = System.getSecurityManager();
                        if (sm != null) {
                            sm.checkPermission(
                                    SecurityConstants.CHECK_MEMBER_ACCESS_PERMISSION);
                        }
                        checkPackageAccess(loadedClass);
                        Method[] classMethods = loadedClass.getMethods();
                        for (int i = 0; i < classMethods.length; i++) {
                            Method methodUnderConsideration = classMethods[i];
                            Annotation webEndPointMethod = methodUnderConsideration.getAnnotation(WebEndpoint.class);
                            if (webEndPointMethod != null
                                    && (methodUnderConsideration.getParameterTypes().length == 0)) {

                                String webServiceClassName = methodUnderConsideration.getReturnType().getName();
                                Class webServiceClass = cl.loadClass(webServiceClassName);
                                Method[] webEndPoints = webServiceClass.getDeclaredMethods();
                                for (int j = 0; j < webEndPoints.length; j++) {
                                    if (operation.equals(webEndPoints[j])) {

                                        String methodName = methodUnderConsideration.getName();
                                        String className = loadedClass.getName();

                                        // The first matching port getter ends the scan.
                                        return "new " + className + "()." + methodName + "()";

                                    }
                                }
                            }
                        }
                    }
                }
            }
            return retString;
        } catch (java.lang.ClassNotFoundException ce) {
            // A class file that cannot be loaded gives code 8; any other failure, including a
            // SecurityException from the access checks, gives code 2.
            throw new OjvmWCUException(8, this.inpPar, ce);
        } catch (Exception e) {
            throw new OjvmWCUException(2,
                    "Get Accessor ", this.inpPar, e);
        }
    }

    /**
     * Writes the JAX-RS Java class: for each getAs method a static method that builds a client
     * with Utils.getSSLContext(), walks from the outermost resource class through each nested
     * resource and returns the response as a String, plus a NAME_Clob method returning the same
     * result through ConversionUtils.toClob. The source goes to fileName and, with keepSrc, also
     * to javaSrcKeepFileName.
     */
    public Boolean generateJavaSrcJAXRS(ArrayList<Method> methodList, String fileName, String javaSrcKeepFileName, ClassLoader customClassLoader) throws OjvmWCUException {
        String javaMethodBody = "";
        String javaMethodName = "";
        String javaSizeWrapperMethodBody = "";
        ArrayList<String> javaSrc = new ArrayList<String>();

        //package declaration
        javaSrc.add("package " + inpPar.packageName + ";");
        javaSrc.add("");

        javaSrc.add("import oracle.ojvmwcu.security.Utils;");
        javaSrc.add("import oracle.ojvmwcu.conversion.ConversionUtils;");

        javaSrc.add("import java.sql.*;");
        javaSrc.add("import javax.ws.rs.client.Client;");
        javaSrc.add("import javax.ws.rs.client.ClientBuilder;");
        javaSrc.add("");

        //Create outer class JAVA main class
        javaSrc.add("class " + inpPar.nameOfWebService + "{");
        for (int i = 0; i < methodList.size(); i++) {
            javaMethodBody = "	public static String ";
            javaSizeWrapperMethodBody = "	public static Clob ";

            javaMethodName = "";
            Method methodUnderConsideration = methodList.get(i);

            // The declaring class's binary name encodes the resource nesting: com.ex.Api$Users$Id
            // splits on $ into com.ex.Api, Users and Id.
            String accessor = methodUnderConsideration.getDeclaringClass().getName();
            // Precondition: every operation takes at least one parameter, since the first
            // parameter's simple name becomes part of the method name.
            String parameterType = methodUnderConsideration.getParameterTypes()[0].getSimpleName();
            StringTokenizer token = new StringTokenizer(accessor, "$");
            String call = "";
            if (token.hasMoreTokens()) {
                call = call + token.nextToken();
                boolean base_resource = true;
                while (token.hasMoreTokens()) {
                    String resource = token.nextToken();
                    javaMethodName = javaMethodName + resource;

                    // Only the first nested resource is passed the client; deeper ones are reached
                    // by no-argument calls. For com.ex.Api$Users$Id and method getAsJson the call
                    // is com.ex.Api.users(client).id().getAsJson(String.class).
                    if (base_resource) {
                        call = call + "." + resource.toLowerCase() + "(client)";
                        base_resource = false;
                    } else {
                        call = call + "." + resource.toLowerCase() + "()";
                    }

                    if (token.hasMoreTokens()) {
                        javaMethodName = javaMethodName + "_";
                    }
                }

            }
            // For that example with a first parameter of type Class the name is
            // Users_Id_getAsJson_class; a declaring class without $ yields a name starting with an
            // underscore, e.g. _getAsJson_class.
            String method = methodUnderConsideration.getName();
            // This name must match getResourceMethodName exactly, because the PL/SQL call spec
            // refers to the Java method by it.
            javaMethodName = javaMethodName + "_" + method + "_" + parameterType.toLowerCase();

            javaMethodBody = javaMethodBody + javaMethodName + "(){";


            //populate the methodbody now
            javaMethodBody = javaMethodBody + "\n		if(Utils.isSetCredentials) {"
                    + "\n			Utils.setDefaultAuthenticator();"
                    + "\n		}";
            // Each call builds a fresh Client; the default authenticator is installed first only
            // while Utils.isSetCredentials is true.
            javaMethodBody = javaMethodBody + "\n		Client client = ClientBuilder.newBuilder().sslContext(Utils.getSSLContext()).build();";
            call = call + "." + method + "(String.class);";
            call = "\n		return " + call;
            javaMethodBody = javaMethodBody + call + "\n	}";

            //add to srcjavaArray now
            javaSrc.add("");
            javaSrc.add(javaMethodBody);

            //for clob support
            javaSizeWrapperMethodBody = javaSizeWrapperMethodBody + javaMethodName + "_Clob(){";
            // The _Clob variant calls the String method just defined and converts its result,
            // matching the _Clob call spec from generatePLSQLWrappersJAXRS.
            javaSizeWrapperMethodBody = javaSizeWrapperMethodBody + "\n		return ConversionUtils.toClob(" + javaMethodName + "());\n	}";
            //add to srcjavaArray now

            javaSrc.add("");
            javaSrc.add(javaSizeWrapperMethodBody);
        }

        javaSrc.add("}");

        OjvmWCUUtils.writeToFile(fileName, javaSrc, inpPar);
        if (inpPar.keepSrc) {
            OjvmWCUUtils.writeToFile(javaSrcKeepFileName, javaSrc, inpPar);
        }

        return Boolean.TRUE;
    }

    /**
     * For each enum recorded by checkAndCreateNewType, fills the enumTemplate resource by
     * replacing PACKAGENAME and ENUMNAME on every line and writes <Enum>Class.java beside the
     * generated sources, plus a kept copy with keepSrc. The generated wrappers use these classes
     * as holders through setValue and getValue. It must run after generatePLSQLWrappers, which
     * fills enumNameArray.
     */
    public Boolean generateEnumJavaSrc(ArrayList<Method> methodList, String packagePath, ClassLoader customClassLoader) throws OjvmWCUException {

        for (Iterator iterator = inpPar.enumNameArray.iterator(); iterator.hasNext();) {
            String enumName = (String) iterator.next();
            String curline = null;
            ArrayList<String> enumJavaSrc = new ArrayList<String>();

            InputStream in;
            try {
                in = getClass().getResourceAsStream(enumTemplate);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while ((curline = br.readLine()) != null) {
                    curline = curline.replace("PACKAGENAME", inpPar.packageName);
                    curline = curline.replace("ENUMNAME", enumName);
                    enumJavaSrc.add(curline);
                }
                br.close();
            } catch (Exception e) {
                // A missing template or read error is only printed; the file is still written with
                // whatever lines were read, possibly none.
                e.printStackTrace();
            }

            //writing enum file
            OjvmWCUUtils.writeToFile(inpPar.tmpDirectory + "/"
                    + packagePath + "/" + enumName + "Class.java", enumJavaSrc, this.inpPar);

            if (inpPar.keepSrc) {
                OjvmWCUUtils.writeToFile(inpPar.outputDirectory + "/"
                        + packagePath + "/" + enumName + "Class.java", enumJavaSrc, this.inpPar);
            }

        }
        return Boolean.TRUE;
    }

    /**
     * Writes the JAX-WS Java class named by the call specs from generatePLSQLWrappers: one static
     * method per operation with the same Java name and positional arguments arg0, arg1 and so on,
     * plus _Clob or _Blob companions and the VerifyClass helper. Each method converts oracle.sql
     * arguments into the stub's Java objects, calls the operation on the port from
     * getAccessorObject and converts a complex result back into a java.sql.Array or Struct. Types
     * come from typeArrayList, so generatePLSQLWrappers must have run first.
     */
    public Boolean generateJavaSrc(ArrayList<Method> methodList, String fileName,
            String javaSrcKeepFileName, ClassLoader customClassLoader) throws OjvmWCUException {

        try {
            ArrayList<String> javaSrc = new ArrayList<String>();
            javaSrc.add("package " + inpPar.packageName + ";");

            javaSrc.add("import oracle.ojvmwcu.security.Utils;");
            javaSrc.add("import oracle.ojvmwcu.conversion.ConversionUtils;");

            javaSrc.add("import java.sql.*;");

            //Create outer class JAVA main class
            javaSrc.add("\nclass " + inpPar.nameOfWebService + "{");

            for (int i = 0; i < methodList.size(); i++) {
                Method methodUnderConsideration = methodList.get(i);

                // A fresh map per operation keeps generated variable names unique within the one
                // method where they are declared.
                usedVariableNames = new HashMap<String, Integer>();

                //fetch the webserviceobject code first.
                String accessorObj = getAccessorObject(methodUnderConsideration);

                // retTypeToSig becomes the declared return type and must match the call spec's
                // return side: byte[], java.sql.Array or java.sql.Struct for generated types,
                // otherwise the Java return type.
                String retTypeToSig = methodUnderConsideration.getReturnType().getName();
                Class retTypeClass = methodUnderConsideration.getReturnType();
                Type retTypeType = methodUnderConsideration.getGenericReturnType();

                Boolean isComplexRetType = Boolean.FALSE;
                PlsqlType complexRetTypePlsqlType = null;
                if (retTypeClass.getName().equals("[B")) {
                    retTypeToSig = "byte[]";
                } else if ((dataTypeMapJ2P.get(retTypeClass.getName())) == null
                        && !(retTypeClass.getName().equalsIgnoreCase("void"))) {
                    isComplexRetType = Boolean.TRUE;
                    // The registered type for a complex return is found by element class name for
                    // a List and by class name otherwise; generatePLSQLWrappers created it for the
                    // same method.
                    for (int cnt = 0; cnt < typeArrayList.size(); cnt++) {
                        if (retTypeClass.getName().equalsIgnoreCase("java.util.List")) {
                            Class arrayElementType = getGenericClassFromGenericType(retTypeType,
                                    customClassLoader);
                            if (typeArrayList.get(cnt).isArrayType
                                    && (typeArrayList.get(
                                    cnt).innerGenericClass.getName().equals(arrayElementType.getName()))) {
                                complexRetTypePlsqlType = typeArrayList.get(cnt);
                                break;
                            }
                        } else if (typeArrayList.get(cnt).classInfo.getName().equals(retTypeClass.getName())) {
                            complexRetTypePlsqlType = typeArrayList.get(cnt);
                            break;
                        }
                    }
                }

                if (isComplexRetType) {
                    if (complexRetTypePlsqlType.isArrayType) {
                        retTypeToSig = "java.sql.Array";
                    } else {
                        retTypeToSig = "java.sql.Struct";
                    }
                }

                // The method keeps the operation's Java name even when its PL/SQL name was cut or
                // suffixed, because the call spec refers to the Java name.
                String functionSignature = "\n	public static " + retTypeToSig.replaceAll("\\$", ".") + " " + methodUnderConsideration.getName();
                String functionCaller = methodUnderConsideration.getName();
                Class[] argsOfFunction = methodUnderConsideration.getParameterTypes();
                Type[] genericTypesOfArgs = methodUnderConsideration.getGenericParameterTypes();
                //all the initialisation code goes here
                ArrayList<String> preObjectInit = new ArrayList<String>();
                String argsInSignature = "";
                String argsInfunctionCaller = "";
                String argsInWrapperCaller = "";
                // For each argument, thisArgType is the declared parameter type, thisArgName the
                // parameter name and thisArgNameFull the expression passed to the operation; a
                // scalar such as int arg0 is passed unchanged as arg0.
                for (int j = 0; j < argsOfFunction.length; j++) {
                    String thisArgType = argsOfFunction[j].getName();
                    Type genericInnerType = genericTypesOfArgs[j];

                    //check is Data Type or ComplexType
                    String modArgType = dataTypeMapJ2P.get(argsOfFunction[j].getName());
                    String thisArgName = "arg" + j;
                    String thisArgNameFull = thisArgName;

                    // byte[] arrives as oracle.sql.RAW and is passed to the operation as
                    // argN.getBytes().
                    if (argsOfFunction[j].getName().equals("[B")) {
                        //override ; straight to oracle.sql.RAW
                        thisArgType = "oracle.sql.RAW";

                        //add getBytes to argname
                        thisArgNameFull = thisArgNameFull + ".getBytes()";
                    } else if (modArgType == null || modArgType.equals("")) {

                        /*
                         * taking the type from typearraylist
                         */
                        PlsqlType pltype = null;

                        // A List arrives as oracle.sql.ARRAY named argN and is rebuilt into a
                        // java.util.List named Array_argN before the call.
                        if (thisArgType.equalsIgnoreCase("java.util.List")) {
                            for (int k = 0; k < typeArrayList.size(); k++) {
                                PlsqlType currType = typeArrayList.get(k);
                                if (currType.isArrayType
                                        && (currType.innerGenericClass.equals(
                                        getGenericClassFromGenericType(genericInnerType, customClassLoader)))) {
                                    pltype = currType;
                                    thisArgType = "oracle.sql.ARRAY";
                                    thisArgNameFull = "Array_" + thisArgName;
                                    break;
                                }
                            }
                        } else {
                            for (int k = 0; k < typeArrayList.size(); k++) {
                                pltype = typeArrayList.get(k);
                                if (pltype.classInfo.getName().equals(argsOfFunction[j].getName())) {
                                    break;
                                }
                            }
                            // Any other complex argument arrives as oracle.sql.STRUCT and is
                            // rebuilt into an object named Class_argN, made unique through
                            // getUnUsedVariableName.
                            thisArgNameFull = getUnUsedVariableName("Class_" + thisArgName);
                            thisArgType = "oracle.sql.STRUCT";
                        }

                        // Construction code is collected now and emitted after the credential and
                        // SSL setup, ahead of the call. Example: for add(int, Item) the signature
                        // is add(int arg0,oracle.sql.STRUCT arg1) and the call
                        // add(arg0,Class_arg1).
                        preObjectInit.addAll(getObjectConstructionCode(pltype, thisArgName,
                                thisArgNameFull, Boolean.FALSE, null, null, null,
                                customClassLoader));
                    }

                    //finalise
                    argsInSignature = argsInSignature + thisArgType + " " + thisArgName;
                    argsInfunctionCaller = argsInfunctionCaller + thisArgNameFull;
                    argsInWrapperCaller = argsInWrapperCaller + thisArgName;

                    if (j != (argsOfFunction.length - 1)) {
                        argsInSignature = argsInSignature + ",";
                        argsInfunctionCaller = argsInfunctionCaller + ",";
                        argsInWrapperCaller = argsInWrapperCaller + ",";
                    }
                }
                // Every generated method declares throws java.lang.Exception, so checked
                // exceptions from the stub and from the oracle.sql conversions need no handling in
                // the generated code.
                functionSignature = functionSignature + "(" + argsInSignature + ")" + " throws java.lang.Exception{";
                functionCaller = functionCaller + "(" + argsInfunctionCaller + ")";

                javaSrc.add(functionSignature);
                javaSrc.add("		if(Utils.isSetCredentials) {");
                javaSrc.add("			Utils.setDefaultAuthenticator();");
                javaSrc.add("		}");
                // Utils.setSSLContext() runs on every call, after the optional authenticator and
                // before any argument conversion or stub call.
                javaSrc.add("\n		Utils.setSSLContext();");

                for (int cnt = 0; cnt < preObjectInit.size(); cnt++) {
                    javaSrc.add(preObjectInit.get(cnt));
                }

                String retObjName = "retObj";
                if (retTypeClass.getName().equals("[B")) {
                    javaSrc.add("		byte[] " + retObjName + " = " + accessorObj + "." + functionCaller + ";");
                    javaSrc.add("		return retObj;");
                } else if (isComplexRetType) {
                    //get object structure
                    String connObjName = "conn";
                    String newRetObjName = "";
                    // Complex results need a connection for createARRAY and createStruct; the
                    // generated code takes the default connection of
                    // oracle.jdbc.driver.OracleDriver.
                    javaSrc.add("		oracle.jdbc.driver.OracleDriver driverDef = new oracle.jdbc.driver.OracleDriver();");
                    javaSrc.add("		java.sql.Connection " + connObjName + " = driverDef.defaultConnection();\n");


                    // A List result is declared with the element class of its registered array
                    // type, e.g. java.util.List<com.ex.Item> retObj.
                    String retTypeClassName = retTypeClass.getName().replaceAll("\\$", ".");
                    if (retTypeClass.getName().equalsIgnoreCase("java.util.List")) {
                        //list return type
                        retTypeClassName = retTypeClassName + "<" + complexRetTypePlsqlType.innerGenericClass.getName() + ">";
                    }

                    // for java enum
                    Annotation enumAnnotation = retTypeClass.getAnnotation(XmlEnum.class);
                    // An enum result is wrapped in its generated <Enum>Class holder with the
                    // constant's name, because getPlsqlReturnObjectCode reads a top-level enum
                    // through getValue().
                    if (enumAnnotation != null) {
                        //for enum return types
                        String enumClass = retTypeClass.getSimpleName() + "Class";
                        javaSrc.add("		" + enumClass + " " + retObjName + " = new " + enumClass + "();");
                        javaSrc.add("		retObj.setValue(" + accessorObj + "." + functionCaller + ".name());");
                    } else {
                        javaSrc.add("		" + retTypeClassName + " " + retObjName + " = " + accessorObj + "." + functionCaller + ";");
                    }

                    // The converted result is named retObj_Array or retObj_Struct, and
                    // getPlsqlReturnObjectCode emits the code that declares and fills it.
                    if (complexRetTypePlsqlType.isArrayType) {
                        newRetObjName = retObjName + "_Array";
                    } else {
                        newRetObjName = retObjName + "_Struct";
                    }

                    ArrayList<String> retObjCre = getPlsqlReturnObjectCode(complexRetTypePlsqlType, retObjName, null,
                            newRetObjName, Boolean.FALSE, null, null, connObjName, customClassLoader);
                    for (int t = 0; t < retObjCre.size(); t++) {
                        javaSrc.add(retObjCre.get(t));
                    }
                    javaSrc.add("		return " + newRetObjName + ";");


                } else if (retTypeClass.getName().equalsIgnoreCase("void")) {
                    javaSrc.add("		" + accessorObj + "." + functionCaller + ";");
                } else {
                    // Scalar results keep their Java type, which the call spec maps to the PL/SQL
                    // return type.
                    javaSrc.add("		" + retTypeClass.getName().replaceAll("\\$", ".") + " " + retObjName + " = " + accessorObj + "." + functionCaller + ";");
                    javaSrc.add("		return retObj;");
                }
                javaSrc.add("	}");


                //special case for sizeable wrappers like string etc.
                if (!isComplexRetType && (retTypeClass == java.lang.String.class)) {
                    // Companions repeat the argument list and hand the raw parameters to the main
                    // wrapper, which does its own conversion; the names NAME_Clob and NAME_Blob
                    // match the companion call specs in generatePLSQLWrappers.
                    javaSrc.add("");
                    javaSrc.add("	public static Clob " + methodUnderConsideration.getName() + "_Clob "
                            + "(" + argsInSignature + ")" + " throws java.lang.Exception{");
                    javaSrc.add("		return ConversionUtils.toClob(" + methodUnderConsideration.getName()
                            + "(" + argsInWrapperCaller + "));");
                    javaSrc.add("	}");

                } else if (!isComplexRetType
                        && (retTypeClass.getName().equals("[B"))) {
                    //sizeable byte array
                    javaSrc.add("");
                    javaSrc.add("	public static Blob " + methodUnderConsideration.getName() + "_Blob "
                            + "(" + argsInSignature + ")" + " throws java.lang.Exception{");
                    // The companion calls the generated wrapper with its own parameters.
                    javaSrc.add("		return ConversionUtils.toBlob(" + methodUnderConsideration.getName()
                            + "(" + argsInWrapperCaller + "));");
                    javaSrc.add("	}");
                }


            }

            javaSrc.add("");

            // VerifyClass, emitted once per class, returns the STRUCT's attributes in type order,
            // or null when getAttributes throws or arg is null.
            javaSrc.add("	public static Object[] VerifyClass(oracle.sql.STRUCT arg, String cls){");
            javaSrc.add("		Object[] ret = null; ");
            javaSrc.add("		try {");
            javaSrc.add("			ret = ((oracle.sql.STRUCT)arg).getAttributes();");
            javaSrc.add("		} catch (java.lang.Exception e) { }");
            javaSrc.add("		return ret;");
            javaSrc.add("	}");

            javaSrc.add("}");

            OjvmWCUUtils.writeToFile(fileName, javaSrc, inpPar);
            if (inpPar.keepSrc) {
                OjvmWCUUtils.writeToFile(javaSrcKeepFileName, javaSrc, inpPar);
            }
        } catch (OjvmWCUException oe) {
            throw oe;
        } catch (Exception e) {
            throw new OjvmWCUException(2, "Creating Java Source", inpPar, e);
        }
        return Boolean.TRUE;
    }

    /**
     * Returns two fixed lines, a method header and the placeholder text Fields.
     */
    ArrayList<String> getVerifyFunctionCode() {

        ArrayList<String> ret = new ArrayList<String>();
        ret.add("public Object[] Verify(oracle.sql.STRUCT stObj, Class presentClass) {");
        ret.add("Fields");
        return ret;
    }

    /**
     * Returns the proposal itself the first time, then the proposal with _1, _2 and so on:
     * Class_arg0, then Class_arg0_1. Requires usedVariableNames to be set, which generateJavaSrc
     * does per operation.
     */
    public String getUnUsedVariableName(String proposedVariableName) {
        if (usedVariableNames.containsKey(proposedVariableName)) {
            int count = usedVariableNames.get(proposedVariableName).intValue();
            usedVariableNames.put(proposedVariableName, count + 1);
            return proposedVariableName + "_" + count;
        } else {
            usedVariableNames.put(proposedVariableName, 1);
            return proposedVariableName;
        }
    }

    /**
     * Emits code that copies the java.util.List named retObjName into an Object[] and wraps it
     * with createARRAY into the java.sql.Array variable newObjName. Scalar elements are copied as
     * they are; complex ones become Structs through getPlsqlReturnObjectCode, enums via their
     * <Enum>Class holder. Example: retObj of List<Item> yields array ORA_retObj, counter
     * LC_retObj, element LO_retObj_Array and struct retObj_Item.
     */
    ArrayList<String> getPlsqlArrayReturnObjectCode(PlsqlType retPlsqlType, String retObjName, String newObjName,
            Boolean isInnerRetObjCreation, String connObjName, ClassLoader cl) throws OjvmWCUException {

        ArrayList<String> retStr = new ArrayList<String>();

        ArrayList<String> objCre = new ArrayList<String>();
        String retObjArrayName = getUnUsedVariableName("ORA_" + retObjName);
        String loopCountName = "LC_" + retObjName;

        retStr.add("		Object[] " + retObjArrayName + " = new Object[" + retObjName + ".size()];");
        retStr.add("\n		for(int " + loopCountName + " = 0; " + loopCountName + " < " + retObjName + ".size(); " + loopCountName + "++){");

        Class typeClassOfArray = retPlsqlType.innerGenericClass;
        String mappedName = dataTypeMapJ2P.get(typeClassOfArray.getName());
        if (mappedName == null || mappedName.equalsIgnoreCase("")) {
            //complex type inside the list
            PlsqlType complexPlsqlTypeOfArray = null;
            // The per-element struct variable is declared inside the loop body, so its fixed name
            // does not clash across iterations.
            String newNameForObjectCreated = retObjName + "_" + typeClassOfArray.getSimpleName();
            for (int j = 0; j < typeArrayList.size(); j++) {
                if (typeClassOfArray.equals(typeArrayList.get(j).classInfo)) {
                    complexPlsqlTypeOfArray = typeArrayList.get(j);
                    break;
                }
            }
            String loopObjectName = getUnUsedVariableName("LO_" + newObjName);

            // for java enum
            Annotation enumAnnotation = complexPlsqlTypeOfArray.classInfo.getAnnotation(XmlEnum.class);
            if (enumAnnotation != null) {
                retStr.add("			" + complexPlsqlTypeOfArray.classInfo.getSimpleName() + "Class "
                        + loopObjectName + " = new " + complexPlsqlTypeOfArray.classInfo.getSimpleName() + "Class();");
                retStr.add("			" + loopObjectName + ".setValue(" + retObjName + ".get(" + loopCountName + ").name());");
            } else {
                retStr.add("			" + complexPlsqlTypeOfArray.classInfo.getName()
                        + " " + loopObjectName + " = " + retObjName + ".get(" + loopCountName + ");");
            }
            objCre = getPlsqlReturnObjectCode(complexPlsqlTypeOfArray,
                    loopObjectName,
                    null,
                    newNameForObjectCreated,
                    Boolean.FALSE,
                    null,
                    null,
                    connObjName,
                    cl);
            for (int k = 0; k < objCre.size(); k++) {
                retStr.add(objCre.get(k));
            }
            retStr.add("			" + retObjArrayName + "[" + loopCountName + "] = " + newNameForObjectCreated + ";");
        } else {
            retStr.add("			" + retObjArrayName + "[" + loopCountName + "] = " + retObjName + ".get(" + loopCountName + ");");
        }

        retStr.add("		}");

        // createARRAY looks the type up by its stored name; the CREATE TYPE statements use
        // unquoted names, which the database stores in upper case, so the name is upper-cased.
        retStr.add("		java.sql.Array " + newObjName + " = ((oracle.jdbc.OracleConnection)" + connObjName
                + ").createARRAY(\"" + retPlsqlType.newPlsqlTypeName.toUpperCase() + "\", " + retObjArrayName + ");");

        return retStr;
    }

    /**
     * Emits code turning a Java result held in returnObjectName, or reached through the accessor
     * expression retObjAccessorMethodName, into a java.sql.Array or java.sql.Struct named
     * newObjectName. Object types fill an Object[] in FieldMap order through getters, recursing
     * for complex fields with a longer accessor chain; enums store the constant's name; lists go
     * through getPlsqlArrayReturnObjectCode.
     */
    ArrayList<String> getPlsqlReturnObjectCode(PlsqlType returnPlsqlType,
            String returnObjectName,
            String retObjAccessorMethodName,
            String newObjectName,
            Boolean isInnerReturnObjectCreation,
            Field innerFieldObject,
            Class ownerClass,
            String connObjName,
            ClassLoader cl) throws OjvmWCUException {
        ArrayList<String> retStr = new ArrayList<String>();
        if (returnPlsqlType.isArrayType) {
            String tempNewObjName = newObjectName; //should remain initially

            ArrayList<String> fromObj = null;

            // A list inside an object is first copied into a local TO_ variable, read through the
            // accessor chain or, without one, through the owner's getter.
            if (isInnerReturnObjectCreation) {
                //inner type has to be fetched first
                String getterFunction = getAccessorSetterMethodForField(ownerClass, innerFieldObject,
                        typeMethod.Accessor, cl);

                tempNewObjName = getUnUsedVariableName("TO_" + newObjectName);

                if (retObjAccessorMethodName != null && !retObjAccessorMethodName.isEmpty()) {
                    retStr.add("		java.util.List<" + returnPlsqlType.innerGenericClass.getName() + "> "
                            + tempNewObjName + " = " + retObjAccessorMethodName + ";");

                } else {
                    retStr.add("		java.util.List<" + returnPlsqlType.innerGenericClass.getName() + "> "
                            + tempNewObjName + " = "
                            + returnObjectName + "." + getterFunction + "();");
                }
                //now replace returnobject name
                returnObjectName = newObjectName;

                fromObj = getPlsqlArrayReturnObjectCode(returnPlsqlType, tempNewObjName, newObjectName,
                        isInnerReturnObjectCreation, connObjName, cl);

            } else {
                //outer procedure/function return value
                fromObj = getPlsqlArrayReturnObjectCode(returnPlsqlType, returnObjectName, newObjectName,
                        isInnerReturnObjectCreation, connObjName, cl);

            }

            for (int i = 0; i < fromObj.size(); i++) {
                retStr.add(fromObj.get(i));
            }

        } else {

            //NOW probably it is an object : so we have to get the object and put the fields
            //in sequential order into an object array
            //and then populate into accessor original object.

            long random = new Random(System.nanoTime()).nextLong();
            // Nested calls keep the same returnObjectName, so a random number, negated when
            // negative, separates their Object[] names, e.g. OR_retObj_123 and OR_retObj_456.
            if (random < 0) {
                random = random * -1;
            }
            String objectArrayNameCreated = "OR_" + returnObjectName + "_" + random;
            Annotation enumAnnotation = returnPlsqlType.classInfo.getAnnotation(XmlEnum.class);
            if (enumAnnotation != null) {
                retStr.add("		Object[] " + objectArrayNameCreated + " = new Object[1];");
                // With an accessor chain the value is the stub's enum, read with name(); at top
                // level it is the <Enum>Class holder built by generateJavaSrc, read with
                // getValue().
                if (retObjAccessorMethodName != null) {
                    retStr.add("		" + objectArrayNameCreated + "[0] = (Object)" + retObjAccessorMethodName + ".name();");
                } else {
                    retStr.add("		" + objectArrayNameCreated + "[0] = (Object) " + returnObjectName + ".getValue();");
                }
            } else {
                // One slot per FieldMap entry, matching the type's attributes arg0 onward.
                retStr.add("		Object[] " + objectArrayNameCreated + " = new Object[" + returnPlsqlType.fields.size() + "];");

                String mappedTypeName;
                Class currFieldClass;
                PlsqlType currFieldPlsqlType;
                String accessorMethodName;
                for (int i = 0; i < returnPlsqlType.fields.size(); i++) {

                    Field currField = returnPlsqlType.fields.getField(i);
                    currFieldClass = currField.getType();
                    mappedTypeName = dataTypeMapJ2P.get(currFieldClass.getName());
                    accessorMethodName = getAccessorSetterMethodForField(returnPlsqlType.classInfo, currField,
                            typeMethod.Accessor, cl);
                    if (mappedTypeName == null || mappedTypeName.equalsIgnoreCase("")) {
                        currFieldPlsqlType = getPlsqlTypeFromTypeArrayOf(currField, cl);

                        // A complex field gets its own Array or Struct variable, e.g.
                        // retObj_customer built from retObj.getCustomer(), which is then stored in
                        // slot i.
                        String newRetObjName = getUnUsedVariableName(returnObjectName + "_" + currField.getName());

                        ArrayList<String> newObjCode;
                        if (retObjAccessorMethodName != null && !retObjAccessorMethodName.isEmpty()) {
                            newObjCode = getPlsqlReturnObjectCode(currFieldPlsqlType, returnObjectName,
                                    retObjAccessorMethodName + "." + accessorMethodName + "()", newRetObjName,
                                    Boolean.TRUE, currField, returnPlsqlType.classInfo, connObjName, cl);

                        } else {
                            newObjCode = getPlsqlReturnObjectCode(currFieldPlsqlType, returnObjectName,
                                    returnObjectName + "." + accessorMethodName + "()", newRetObjName,
                                    Boolean.TRUE, currField, returnPlsqlType.classInfo, connObjName, cl);

                        }


                        //array of objcre
                        for (int j = 0; j < newObjCode.size(); j++) {
                            retStr.add(newObjCode.get(j));
                        }
                        retStr.add("		" + objectArrayNameCreated + "[" + i + "] = (Object)" + newRetObjName + ";");


                    } else {
                        //non complex type so dont have to create type
                        //just add field unbox string value into Object ARRAY
                        if (retObjAccessorMethodName != null && !retObjAccessorMethodName.isEmpty()) {
                            // Scalars are stored straight from the getter and boxed by the cast to
                            // Object, e.g. OR_retObj_123[0] = (Object)retObj.getName();.
                            retStr.add("		" + objectArrayNameCreated + "[" + i + "] = (Object)"
                                    + retObjAccessorMethodName + "." + accessorMethodName + "();");
                        } else {
                            retStr.add("		" + objectArrayNameCreated + "[" + i + "] = (Object)" + returnObjectName + "."
                                    + accessorMethodName + "();");
                        }
                    }
                }
            }
            //now that object array is populated create the plsql struct object
            // The type name is upper-cased for the same reason as in createARRAY: unquoted names
            // are stored in upper case.
            retStr.add("		java.sql.Struct " + newObjectName + " = " + connObjName
                    + ".createStruct(\""
                    + returnPlsqlType.newPlsqlTypeName.toUpperCase()
                    + "\", " + objectArrayNameCreated + ");");
        }
        return retStr;
    }

    /**
     * Emits code that builds a Java object named objectNameToBeCreated from the oracle.sql.STRUCT
     * or ARRAY expression plsqlObjectName, the inverse of getPlsqlReturnObjectCode. Lists go to
     * getArrayObjectConstructionCode; enums use valueOf on attribute 0; objects are instantiated
     * and each FieldMap field is set from attribute i, recursing for complex fields with the
     * attribute expression as their source.
     */
    ArrayList<String> getObjectConstructionCode(PlsqlType plsqlTypeToBeCreated,
            String plsqlObjectName,
            String objectNameToBeCreated,
            Boolean createArrayInsideObject,
            Field fieldOfClass,
            Class ownerClass,
            String ownerObjectName,
            ClassLoader customClassLoader) throws OjvmWCUException {
        ArrayList<String> retStr = new ArrayList<String>();
        if (plsqlTypeToBeCreated.isArrayType) {
            ArrayList<String> arrCre = getArrayObjectConstructionCode(plsqlTypeToBeCreated, ownerClass, ownerObjectName,
                    objectNameToBeCreated, plsqlObjectName, fieldOfClass, createArrayInsideObject, customClassLoader);
            for (int i = 0; i < arrCre.size(); i++) {
                retStr.add(arrCre.get(i));
            }
        } else {
            //check for enum; store strings in Object. 0 is string

            String currentClassOfObjectToBeCreated = plsqlTypeToBeCreated.classInfo.getName()
                    .replaceAll("\\$", ".");
            // The attribute array is named OAN_ plus the object name, made unique within the
            // method.
            String objectArrayName = getUnUsedVariableName("OAN_" + objectNameToBeCreated);

            Annotation enumAnnotation = plsqlTypeToBeCreated.classInfo.getAnnotation(XmlEnum.class);
            if (enumAnnotation != null) {
                retStr.add("		" + currentClassOfObjectToBeCreated + " "
                        + objectNameToBeCreated + ";");
                retStr.add("		Object[] " + objectArrayName + " = "
                        + "VerifyClass((oracle.sql.STRUCT)" + plsqlObjectName + ", \""
                        + currentClassOfObjectToBeCreated + "Class\");");
                retStr.add("		" + objectNameToBeCreated + " = "
                        + plsqlTypeToBeCreated.classInfo.getSimpleName()
                        + ".valueOf((java.lang.String)" + objectArrayName + "[0]" + ");");
            } else {
                // An abstract class cannot be instantiated, so its declaration is emitted as a
                // Java comment.
                if (Modifier.isAbstract(plsqlTypeToBeCreated.classInfo.getModifiers())) {
                    retStr.add("		//" + currentClassOfObjectToBeCreated + " "
                            + objectNameToBeCreated + " = new "
                            + currentClassOfObjectToBeCreated + "();");
                } else {
                    retStr.add("		" + currentClassOfObjectToBeCreated + " "
                            + objectNameToBeCreated + " = new "
                            + currentClassOfObjectToBeCreated + "();");
                }


                // VerifyClass returns attributes in type order, so element i belongs to FieldMap
                // field i.
                retStr.add("		Object[] " + objectArrayName + " = "
                        + "VerifyClass((oracle.sql.STRUCT)" + plsqlObjectName + ", \""
                        + currentClassOfObjectToBeCreated + "\");");
                FieldMap fieldsInClass = plsqlTypeToBeCreated.fields;
                for (int i = 0; i < fieldsInClass.size(); i++) {
                    String objectArrayWithFieldIndex = objectArrayName + "[" + i + "]";
                    Field currentFieldOfObject = fieldsInClass.getField(i);
                    String currentFieldObjectName = currentFieldOfObject.getType().getName()
                            .replaceAll("\\$", ".");
                    if (currentFieldObjectName.equals("[B")) {
                        currentFieldObjectName = "byte[]";
                    }
                    // Nested objects get names like Class_arg0_address, unique within the method.
                    String newObjectsName = getUnUsedVariableName(objectNameToBeCreated + "_"
                            + currentFieldOfObject.getName());
                    String correspondingPlsqlTypeName = dataTypeMapJ2P.get(
                            currentFieldOfObject.getType().getName());
                    // An unmapped field is matched to its registered type by checkClassAndType and
                    // built recursively from the attribute expression, e.g. OAN_Class_arg0[2]; for
                    // a list type createArrayInsideObject is TRUE, so the owner's list is fetched
                    // through its getter and filled.
                    if (correspondingPlsqlTypeName == null || correspondingPlsqlTypeName.equals("")) {
                        //we have to create a new object.
                        for (int j = 0; j < typeArrayList.size(); j++) {
                            PlsqlType currentPlsqlType = typeArrayList.get(j);
                            if (checkClassAndType(currentPlsqlType, currentFieldOfObject, customClassLoader)) {
                                ArrayList<String> objConstCode = getObjectConstructionCode(currentPlsqlType,
                                        objectArrayWithFieldIndex, newObjectsName, Boolean.TRUE, currentFieldOfObject,
                                        plsqlTypeToBeCreated.classInfo, objectNameToBeCreated, customClassLoader);
                                for (int k = 0; k < objConstCode.size(); k++) {
                                    retStr.add(objConstCode.get(k));
                                }
                                // A list field is filled in place; an object or enum is set on its owner.
                                if (!currentPlsqlType.isArrayType) {
                                    retStr.add("		" + objectNameToBeCreated + "."
                                            + getAccessorSetterMethodForField(plsqlTypeToBeCreated.classInfo,
                                            currentFieldOfObject, typeMethod.Settor, customClassLoader)
                                            + "(" + newObjectsName + ");");
                                }
                                break;
                            }
                        }
                    } else {
                        // Scalars are set through the setter with a cast and the BigDecimal
                        // conversion from getActualObject, e.g.
                        // Class_arg0.setQty((int)((java.math.BigDecimal)OAN_Class_arg0[1]).intValue());.
                        retStr.add("		" + objectNameToBeCreated + "."
                                + getAccessorSetterMethodForField(plsqlTypeToBeCreated.classInfo,
                                currentFieldOfObject, typeMethod.Settor, customClassLoader)
                                + "(("
                                + currentFieldObjectName + ")"
                                + getActualObject(objectArrayWithFieldIndex,
                                currentFieldOfObject.getType())
                                + ");");
                    }
                }

            }
        }
        return retStr;

    }

    /**
     * Emits a loop filling a java.util.List named newObjectName from the oracle.sql.ARRAY
     * expression plsqlObjectName. Inside an object the owner's own list is fetched through its
     * getter and filled in place; at top level a new ArrayList is created. Example for a top-level
     * List<String> arg0: Array_arg0 is created, Array_arg0_TA holds getArray(), Array_arg0_cnt
     * counts, and each Array_arg0LTV is added.
     */
    ArrayList<String> getArrayObjectConstructionCode(PlsqlType arrayPlsqlType,
            Class ownerClass, String ownerObjectName,
            String newObjectName, String plsqlObjectName,
            Field fieldOfClassWhichIsArray, Boolean fromInsideAnotherObj,
            ClassLoader cl) throws OjvmWCUException {

        ArrayList<String> retStr = new ArrayList<String>();
        String arrayActualTypeName = arrayPlsqlType.innerGenericClass.getName();
        Class arrayConvertedTypeName = getConvertedPlsqlClassName(arrayPlsqlType.innerGenericClass);

        String arrayTypeNameOnly = arrayPlsqlType.innerGenericClass.getSimpleName();
        String tempArrayNameCreated = newObjectName + "_TA";
        String loopCountVarName = newObjectName + "_cnt";
        String newLoopObjName = newObjectName + "_" + arrayTypeNameOnly;

        if (fromInsideAnotherObj) {
            //get inside another object
            //need to find Accessor function!
            String getterFunction = getAccessorSetterMethodForField(ownerClass, fieldOfClassWhichIsArray,
                    typeMethod.Accessor, cl);
            retStr.add("		java.util.List<" + arrayActualTypeName + "> "
                    + newObjectName + " = " + "((" + ownerClass.getName() + ")" + ownerObjectName + ")."
                    + getterFunction + "();");
        } else {
            //top level argument : start with a new list
            retStr.add("		java.util.List<" + arrayActualTypeName + "> "
                    + newObjectName + " = " + "new java.util.ArrayList<" + arrayActualTypeName + ">();");
        }

        String actualVar; // element expression for native types

        String typeCorresponding = dataTypeMapJ2P.get(arrayActualTypeName);
        String loopSpecificVarName = newObjectName + "LTV";
        // Complex elements are read as an Object[] of STRUCTs, and each is built by
        // getObjectConstructionCode into newObjectName_<SimpleName>, e.g. Array_arg0_Item, before
        // being added.
        if (typeCorresponding == null || typeCorresponding.equalsIgnoreCase("")) {
            //i.e complex type
            retStr.add("		Object[] " + tempArrayNameCreated + " = (Object[])((oracle.sql.ARRAY)" + plsqlObjectName + ").getArray();");
            retStr.add("\n		for(int " + loopCountVarName + " = 0; " + loopCountVarName + " < " + tempArrayNameCreated + ".length; " + loopCountVarName + "++){");
            retStr.add("		Object " + loopSpecificVarName + " = " + tempArrayNameCreated + "[" + loopCountVarName + "];");

            PlsqlType typeFromTypeListOfInnerArrayType = null;
            for (int i = 0; i < typeArrayList.size(); i++) {
                // The element's registered object type is found through innerGenericType, which
                // createArrayTypePlsqlType records for complex elements.
                if (typeArrayList.get(i).classInfo.equals(arrayPlsqlType.innerGenericType.classInfo)) {
                    typeFromTypeListOfInnerArrayType = typeArrayList.get(i);
                    break;
                }
            }
            ArrayList<String> objConstr = getObjectConstructionCode(typeFromTypeListOfInnerArrayType,
                    loopSpecificVarName, newLoopObjName, Boolean.FALSE, null,
                    typeFromTypeListOfInnerArrayType.classInfo, null, cl);

            for (int j = 0; j < objConstr.size(); j++) {
                retStr.add(objConstr.get(j));
            }
            retStr.add("");
        } else {
            if (arrayActualTypeName.equals("java.lang.String")) {
                //need ARRAY->getArray... Basetypename is String.class
                String tempArrayType = arrayConvertedTypeName.getName() + "[]";
                // String elements are read straight into a String array;
                // getConvertedPlsqlClassName leaves String unchanged, so the cast is to
                // java.lang.String[].
                retStr.add("		" + tempArrayType + " " + tempArrayNameCreated
                        + " = " + "(" + tempArrayType + ")((oracle.sql.ARRAY)"
                        + plsqlObjectName + ").getArray();");
                retStr.add("\n		for(int " + loopCountVarName + " = 0; "
                        + loopCountVarName + " < " + tempArrayNameCreated + ".length; "
                        + loopCountVarName + "++){");
                actualVar = tempArrayNameCreated + "[" + loopCountVarName + "]";
            } else {
                //ah here regular Oracle Datatype like BigDecimal.
                String bigDecimalArrayName = getUnUsedVariableName("javaArg_BD");
                retStr.add("\n		java.math.BigDecimal[] " + bigDecimalArrayName + " = " + "(" + plsqlObjectName + "==null)?null:"
                        + "(" + "(java.math.BigDecimal[]) ((oracle.sql.ARRAY)" + plsqlObjectName + ").getArray()" + ");");
                retStr.add("\n		for(int " + loopCountVarName + " = 0; "
                        + loopCountVarName + " < " + "(" + bigDecimalArrayName + " == null ? 0 : " + bigDecimalArrayName + ".length); "
                        + loopCountVarName + "++){");
                // Every mapped element type other than String is read from a BigDecimal[] and
                // converted by getActualObject. A null argument leaves the array null and adds no
                // element.
                actualVar = bigDecimalArrayName + "[" + loopCountVarName + "]";
            }

            String convertedActualObject = getActualObject(actualVar, arrayPlsqlType.innerGenericClass);
            retStr.add("		" + arrayActualTypeName + " " + loopSpecificVarName + " = "
                    + convertedActualObject + ";");
            newLoopObjName = loopSpecificVarName;
        }
        // The add and the closing brace are shared by all branches and end the loop opened above.
        retStr.add("			" + newObjectName + ".add(" + newLoopObjName + ");");
        retStr.add("		}");

        return retStr;
    }

    /**
     * Matches a field to a registered type: a List field by its element class against an array
     * type's innerGenericClass, any other field by class equality.
     */
    Boolean checkClassAndType(PlsqlType plsqlType, Field fieldUnderConsideration, ClassLoader cl)
            throws OjvmWCUException {
        Class thisClass = fieldUnderConsideration.getType();
        if (thisClass.getName().equalsIgnoreCase("java.util.List")) {
            Class genericClass = getGenericClassFromGenericType(fieldUnderConsideration.getGenericType(), cl);
            if (plsqlType.isArrayType && genericClass.equals(plsqlType.innerGenericClass)) {
                return Boolean.TRUE;
            }
        } else {
            if (thisClass.equals(plsqlType.classInfo)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Same matching as checkClassAndType, returning the first registered type that fits, or null
     * when none does.
     */
    PlsqlType getPlsqlTypeFromTypeArrayOf(Field currentField, ClassLoader cl) throws OjvmWCUException {

        Class thisClass = currentField.getType();
        if (thisClass.getName().equalsIgnoreCase("java.util.List")) {
            Class genericClassIfList = getGenericClassFromGenericType(currentField.getGenericType(), cl);
            for (int i = 0; i < typeArrayList.size(); i++) {
                if (typeArrayList.get(i).isArrayType && typeArrayList.get(i).innerGenericClass.equals(genericClassIfList)) {
                    return typeArrayList.get(i);
                }
            }
        } else {
            for (int i = 0; i < typeArrayList.size(); i++) {
                if (typeArrayList.get(i).classInfo.equals(thisClass)) {
                    return typeArrayList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the name of the public method, inherited ones included, that reads or writes
     * thisFld, matched ignoring case against get, is or set plus the field name without one
     * leading underscore. Example: field _value gives getValue or setValue; a field active also
     * accepts isActive for reading. With several matches the first in getMethods order wins; no
     * match gives code 15.
     */
    String getAccessorSetterMethodForField(Class ownerCls, Field thisFld,
            typeMethod accessorOrSettor, ClassLoader cl) throws OjvmWCUException {

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(SecurityConstants.CHECK_MEMBER_ACCESS_PERMISSION);
        }
        checkPackageAccess(ownerCls);
        Method[] methArr = ownerCls.getMethods();

        String currFieldName = thisFld.getName();
        if (currFieldName.startsWith("_")) {
            currFieldName = currFieldName.substring(1);
        }

        String type = "";
        if (accessorOrSettor == typeMethod.Accessor) {
            type = "get";
        } else if (accessorOrSettor == typeMethod.Settor
                && thisFld.getType().getName().equalsIgnoreCase("java.util.List")) {
            // For a List field even the setter lookup searches for a get method.
            type = "get";
        } else {
            type = "set";
        }

        for (int i = 0; i < methArr.length; i++) {
            Method currMeth = methArr[i];
            if (currMeth.getName().equalsIgnoreCase(type + currFieldName)) {
                return currMeth.getName();
            } else if (currMeth.getName().equalsIgnoreCase("is" + currFieldName)
                    && accessorOrSettor == typeMethod.Accessor) {
                return currMeth.getName();
            }
        }
        throw new OjvmWCUException(15,
                "Problem finding Accessors", this.inpPar, null);
    }

    /**
     * Turns a NUMBER attribute, delivered as java.math.BigDecimal, into the field's Java value.
     * Booleans are true for any non-zero value, long, short and byte and their wrappers use
     * longValue, shortValue and byteValue, BigDecimal stays as it is, and every other
     * NUMBER-mapped type uses intValue, which drops any fraction. Unmapped types and non-NUMBER
     * mappings pass the expression through unchanged.
     */
    String getActualObject(String paramName, Class fld) {

        //dataTypeMapJ2P
        String nameStr = dataTypeMapJ2P.get(fld.getName());
        if (nameStr == null) {
            return paramName;
        } else if (nameStr.equals("NUMBER") && (fld == java.lang.Boolean.class
                || fld == boolean.class)) {
            // Example: an attribute of 2 gives true and 0 gives false.
            return "(((java.math.BigDecimal)" + paramName + ").intValue() != 0)";
        } else if (nameStr.equals("NUMBER")) {
            if (fld == java.lang.Long.class || fld == long.class) {
                return "((java.math.BigDecimal)" + paramName + ").longValue()";
            } else if (fld == java.lang.Short.class || fld == short.class) {
                return "((java.math.BigDecimal)" + paramName + ").shortValue()";
            } else if (fld == java.lang.Byte.class || fld == byte.class) {
                return "((java.math.BigDecimal)" + paramName + ").byteValue()";
            } else if (fld == java.math.BigDecimal.class) {
                return "((java.math.BigDecimal)" + paramName + ")";
            } else {
                return "((java.math.BigDecimal)" + paramName + ").intValue()";
            }
        } else {
            return paramName;
        }
    }

    /**
     * Returns java.math.BigDecimal for java.lang.Integer, the class NUMBER elements are read as;
     * every other class is returned unchanged.
     */
    Class getConvertedPlsqlClassName(Class thisClass) throws OjvmWCUException {
        if (thisClass.getName().equalsIgnoreCase("java.lang.Integer")) {
            try {
                return Class.forName("java.math.BigDecimal");
            } catch (ClassNotFoundException cnfEx) {
                throw new OjvmWCUException(16,
                        this.inpPar, cnfEx);
            }
        } else {
            return thisClass;
        }
    }

    public ArrayList<Method> getOperationFunctions(ClassLoader cl, File[] dir) throws OjvmWCUException {

        ArrayList<Method> retMethodList = new ArrayList<Method>();
        try {

            for (int fno = 0; fno < dir.length; fno++) {
                if (dir[fno].isFile() && dir[fno].getName().endsWith(".class")) {
                    //actual name of class
                    String fileNameOnly = dir[fno].getName().substring(0, dir[fno].getName().indexOf(".class"));
                    String loadingClassName = inpPar.packageName + "." + fileNameOnly;
                    Class loadedClass = cl.loadClass(loadingClassName);

                    Annotation webServiceClass = loadedClass.getAnnotation(WebService.class);
                    if (webServiceClass != null) {
                        //found webserviceclass

                        SecurityManager sm = System.getSecurityManager();
                        if (sm != null) {
                            sm.checkPermission(SecurityConstants.CHECK_MEMBER_ACCESS_PERMISSION);
                        }
                        checkPackageAccess(loadedClass);
                        Method[] classMethods = loadedClass.getMethods();
                        for (int i = 0; i < classMethods.length; i++) {
                            Method methodUnderConsideration = classMethods[i];
                            Annotation webMethodMethod = methodUnderConsideration.getAnnotation(WebMethod.class);
                            if (webMethodMethod != null) {
                                retMethodList.add(methodUnderConsideration);
                            }
                        }
                    }
                }
            }
        } catch (java.lang.ClassNotFoundException cnfe) {
            // A class that cannot be loaded gives code 7.
            throw new OjvmWCUException(7, "Get operation", this.inpPar, cnfe);
        }
        return retMethodList;
    }

    /**
     * Writes every cleanup line gathered so far, so it belongs after wrapper generation; lines
     * keep the order in which types and packages were created.
     */
    public Boolean generateCleanupWrapper() throws OjvmWCUException {
        //write into same file
        OjvmWCUUtils.writeToFile(inpPar.cleanUpFile, inpPar.webServiceCleanup, inpPar);
        return Boolean.TRUE;
    }

    /**
     * Runs the JAX-RS pipeline: load the generated classes from tmpDirectory, pick every getAs
     * method, write the Java class and the PL/SQL wrapper, compile the class against
     * getAdditionalClasspath, then jar every .class and .properties file under tmpDirectory. It
     * builds its own class loader instead of using the cached one.
     */
    public Boolean generateWrappersJAXRS() throws OjvmWCUException {

        inpPar.OWCULogger.info("Generating Wrappers");

        ArrayList<File> fileList = new ArrayList<File>();
        String packagePath = inpPar.packageName;

        // com.ex.api becomes com/ex/api, the directory holding the generated classes.
        packagePath = packagePath.replaceAll("\\.", "/");
        URLClassLoader generatedClassLoader;

        File tmpDir = new File(inpPar.tmpDirectory);

        try {
            generatedClassLoader = URLClassLoader.newInstance(
                    new URL[]{tmpDir.toURI().toURL()});
        } catch (MalformedURLException ex) {
            throw new OjvmWCUException(2,
                    "Cannot create class loader for generated classes", inpPar, ex);
        }

        // A missing package directory means no stubs were generated and gives code 2.
        File directory = new File(inpPar.tmpDirectory + "/" + packagePath);
        if (!directory.exists()) {
            throw new OjvmWCUException(2,
                    "Client Stub not Generated", inpPar, null);
        }

        File[] directoryFileList = directory.listFiles();
        String javaFileName = inpPar.tmpDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".java";
        String javaSrcKeepFileName = inpPar.outputDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".java";
        String javaClassName = inpPar.tmpDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".class";
        String jarFileName = inpPar.jarFileName;
        String plsqlWrapperName = inpPar.plsqlWrapperName;

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Parsing Generated Class Files");
        }

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Interpreting Webservice Operations");
        }
        //get the array of methods which are operations
        ArrayList<Method> operations = getOperationFunctionsJAXRS(generatedClassLoader, directoryFileList);

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating Static Java Class");
        }
        generateJavaSrcJAXRS(operations, javaFileName, javaSrcKeepFileName, generatedClassLoader);

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating PLSQL Wrapper");
        }
        //generate and write the plsql wrapper
        generatePLSQLWrappersJAXRS(operations, plsqlWrapperName, generatedClassLoader);

        compileJavaClass(javaFileName, getAdditionalClasspath());

        //create jar file
        fileList.add(new File(javaClassName));
        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating Jar files");
        }

        java.util.jar.Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        JarOutputStream target;
        try {
            // The manifest carries only Manifest-Version 1.0; an unwritable jar path gives code 9.
            target = new JarOutputStream(new FileOutputStream(jarFileName), manifest);
        } catch (FileNotFoundException ex) {
            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        } catch (IOException ex) {
            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        }

        // CatalogManager.properties is written into tmpDirectory before the jar is built, so
        // createJar packs it at the jar root.
        createCatalogProperties();

        createJar(target, new File(inpPar.tmpDirectory), inpPar.tmpDirectory, fileList);
        try {
            target.close();
        } catch (IOException ex) {

            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        }
        return Boolean.TRUE;
    }

    public Boolean createCatalogProperties() throws OjvmWCUException {
        ArrayList<String> catalogPropertiesFile = new ArrayList<String>();
        // The single line catalogs=; is the whole file.
        catalogPropertiesFile.add("catalogs=;");
        String outputCatalogPropertiesFile = inpPar.tmpDirectory + "/" + "CatalogManager.properties";
        OjvmWCUUtils.writeToFile(outputCatalogPropertiesFile, catalogPropertiesFile, inpPar);
        return Boolean.TRUE;
    }

    /**
     * Splits additionalClassPath on colons after dropping one trailing colon and puts tmpDirectory
     * plus / in front. Example with tmpDirectory /tmp/w: a.jar:b.jar: gives /tmp/w/, a.jar, b.jar;
     * an empty value gives /tmp/w/ and an empty entry. additionalClassPath must not be null.
     */
    private String[] getAdditionalClasspath() {

        ArrayList<String> addClassPath = new ArrayList<String>();
        String acp = inpPar.additionalClassPath;
        if (acp.endsWith(":")) {
            //remove last one if it is :
            acp = acp.substring(0, acp.length() - 1);
        }

        while (acp.contains(":")) {
            int indSC = acp.indexOf(":");
            addClassPath.add(acp.substring(0, indSC));
            acp = acp.substring(indSC + 1);
        }
        addClassPath.add(acp);

        String[] array = new String[addClassPath.size() + 1];
        array[0] = inpPar.tmpDirectory + "/";
        for (int i = 1; i < array.length; i++) {
            array[i] = addClassPath.get(i - 1);
        }
        return array;
    }

    /**
     * Writes the JAX-RS PL/SQL wrapper: per operation a parameterless FUNCTION returning VARCHAR2
     * and a _Clob companion returning CLOB, both bound to Java methods named by
     * getResourceMethodName, followed by the two security procedures. CREATE TYPE lines from
     * prePlsqlWrapper still go first, though this method creates none itself.
     */
    public Boolean generatePLSQLWrappersJAXRS(ArrayList<Method> methodList,
            String fileName, ClassLoader customClassLoader) throws OjvmWCUException {

        ArrayList<String> plsqlWrapperPackageDefn = new ArrayList<String>();
        ArrayList<String> plsqlWrapperPackageBody = new ArrayList<String>();

        //add wrapper name
        String plsqlObjName = inpPar.nameOfWebService;
        inpPar.webServiceCleanup.add("DROP PACKAGE " + plsqlObjName);
        inpPar.webServiceCleanup.add("/");
        plsqlWrapperPackageDefn.add("CREATE OR REPLACE PACKAGE " + plsqlObjName + " AS ");
        plsqlWrapperPackageBody.add("CREATE OR REPLACE PACKAGE BODY "
                + plsqlObjName + " IS");

        //process each method
        for (int i = 0; i < methodList.size(); i++) {

            Method methodUnderConsideration = methodList.get(i);
            String methodUnderConsiderationJavaName = getResourceMethodName(methodUnderConsideration);

            // The PL/SQL name may be cut or suffixed while the call spec keeps the full Java name,
            // e.g. FUNCTION Users_Id_getAsJson_class RETURN varchar2 as language java name
            // 'com.ex.Svc.Users_Id_getAsJson_class() return java.lang.String';
            String plsqlFuncName = getNewPlsqlMethodName(methodUnderConsiderationJavaName);

            //All strings for building final plsql wrapper
            String callerString = "";
            String methodLineDefn = "";
            String methodLineBodyPart = "";
            //create package wrapper name
            methodLineBodyPart = methodLineBodyPart + inpPar.packageName
                    + "." + inpPar.nameOfWebService + "." + methodUnderConsiderationJavaName + "()";
            // Help keys here end in () and spaces, e.g. Svc.Users_Id_getAsJson_class () , with
            // null values, so the README shows no return type for them.
            callerString = callerString + plsqlObjName + "." + plsqlFuncName + " ";

            methodLineDefn = methodLineDefn + "FUNCTION " + plsqlFuncName + " ";
            callerString = callerString + "() ";
            methodLineDefn = methodLineDefn + "RETURN ";
            methodLineBodyPart = methodLineBodyPart + " return ";
            methodLineDefn = methodLineDefn + "varchar2";
            methodLineBodyPart = methodLineBodyPart + "java.lang.String";

            inpPar.operationHelper.put(callerString, null);
            //Finalise
            String methodLineBody = methodLineDefn;
            methodLineDefn = methodLineDefn + ";";
            methodLineBody = methodLineBody + "\n as language java name '";
            methodLineBody = methodLineBody + methodLineBodyPart + "';";

            //for plsql body
            plsqlWrapperPackageDefn.add(methodLineDefn);
            plsqlWrapperPackageBody.add(methodLineBody);

            //FOR CLOB
            //All strings for building final plsql wrapper
            String plsqlFuncNameSW = plsqlFuncName + "_Clob";
            // The CLOB companion's PL/SQL name is the possibly suffixed PL/SQL name plus _Clob,
            // and its Java name the full Java name plus _Clob, as generateJavaSrcJAXRS emits it.
            String callerStringSW = "";
            String methodLineDefnSW = "";
            String methodLineBodyPartSW = "";
            //create package wrapper name
            methodLineBodyPartSW = methodLineBodyPartSW + inpPar.packageName
                    + "." + inpPar.nameOfWebService + "." + methodUnderConsiderationJavaName + "_Clob()";
            callerStringSW = callerStringSW + plsqlObjName + "." + plsqlFuncNameSW + " ";

            methodLineDefnSW = methodLineDefnSW + "FUNCTION " + plsqlFuncNameSW + " ";
            callerStringSW = callerStringSW + "() ";
            methodLineDefnSW = methodLineDefnSW + "RETURN ";
            methodLineBodyPartSW = methodLineBodyPartSW + " return ";
            methodLineDefnSW = methodLineDefnSW + "CLOB";
            methodLineBodyPartSW = methodLineBodyPartSW + "java.sql.Clob";

            inpPar.operationHelper.put(callerStringSW, null);

            //Finalise
            String methodLineBodySW = methodLineDefnSW;
            methodLineDefnSW = methodLineDefnSW + ";";
            methodLineBodySW = methodLineBodySW + "\n as language java name '";
            methodLineBodySW = methodLineBodySW + methodLineBodyPartSW + "';";

            //for plsql body
            plsqlWrapperPackageDefn.add(methodLineDefnSW);
            plsqlWrapperPackageBody.add(methodLineBodySW);
        }

        plsqlWrapperPackageDefn.add("PROCEDURE " + credProcedureName + "(usr VARCHAR2, pwd VARCHAR2);");
        plsqlWrapperPackageDefn.add("PROCEDURE " + grabAndSaveCertificateProcedureName + "(host VARCHAR2, port VARCHAR2);");


        plsqlWrapperPackageBody.add("PROCEDURE " + credProcedureName + "(usr VARCHAR2, pwd VARCHAR2) AS LANGUAGE java NAME ");
        plsqlWrapperPackageBody.add("'oracle.ojvmwcu.security.Utils.setCredentials(java.lang.String, java.lang.String)';");

        plsqlWrapperPackageBody.add("PROCEDURE " + grabAndSaveCertificateProcedureName + "(host VARCHAR2, port VARCHAR2) AS LANGUAGE java NAME ");
        plsqlWrapperPackageBody.add("'oracle.ojvmwcu.security.Utils.grabAndSaveCertificate(java.lang.String, java.lang.String)';");

        // Help keys for the security procedures, recognised by createHelpFile through the
        // procedure names.
        inpPar.operationHelper.put(inpPar.nameOfWebService + "." + grabAndSaveCertificateProcedureName + "(VARCHAR2 host, VARCHAR2 port)", null);
        inpPar.operationHelper.put(inpPar.nameOfWebService + "." + credProcedureName + "(VARCHAR2 user, VARCHAR2 Password)", null);


        plsqlWrapperPackageDefn.add("END " + plsqlObjName + ";");
        plsqlWrapperPackageBody.add("END " + plsqlObjName + ";");
        plsqlWrapperPackageDefn.add("/");
        plsqlWrapperPackageBody.add("/");

        inpPar.webServiceWrapperContents.addAll(prePlsqlWrapper);
        inpPar.webServiceWrapperContents.addAll(plsqlWrapperPackageDefn);
        inpPar.webServiceWrapperContents.addAll(plsqlWrapperPackageBody);
        OjvmWCUUtils.writeToFile(fileName, inpPar.webServiceWrapperContents, inpPar);

        return Boolean.TRUE;
    }

    /**
     * Builds the Java method name shared with generateJavaSrcJAXRS: nested resource names from the
     * declaring class joined by underscores, then the method name and the first parameter's simple
     * name in lower case. Example: com.ex.Api$Users$Id.getAsJson(Class) gives
     * Users_Id_getAsJson_class.
     */
    private String getResourceMethodName(Method methodUnderConsideration) {
        String methodName = "";
        String accessor = methodUnderConsideration.getDeclaringClass().getName();
        StringTokenizer token = new StringTokenizer(accessor, "$");
        String parameterType = methodUnderConsideration.getParameterTypes()[0].getSimpleName();
        if (token.hasMoreTokens()) {
            // The first token is the outermost class, which the name leaves out.
            token.nextToken();
            //discard the head
            while (token.hasMoreTokens()) {
                String resource = token.nextToken();
                methodName = methodName + resource;
                if (token.hasMoreTokens()) {
                    methodName = methodName + "_";
                }
            }
        }
        methodName = methodName + "_" + methodUnderConsideration.getName() + "_" + parameterType.toLowerCase();
        return methodName;
    }

    /**
     * Takes every public method, inherited ones included, whose name contains getAs from each
     * class file in dir, without checking annotations; a class that fails to load gives code 8.
     */
    public ArrayList<Method> getOperationFunctionsJAXRS(ClassLoader cl, File[] dir) throws OjvmWCUException {
        ArrayList<Method> operations = new ArrayList<Method>();
        ArrayList<String> ops = new ArrayList<String>();

        for (int fno = 0; fno < dir.length; fno++) {
            if (dir[fno].isFile() && dir[fno].getName().endsWith(".class")) {
                String fileNameOnly = dir[fno].getName().substring(0, dir[fno].getName().indexOf(".class"));
                String rootClassName = inpPar.packageName + "." + fileNameOnly;
                Class<?> classUnderConsideration = null;
                try {
                    classUnderConsideration = cl.loadClass(rootClassName);
                } catch (Exception e) {
                    throw new OjvmWCUException(8, this.inpPar, e);
                }
                for (int j = 0; j < classUnderConsideration.getMethods().length; j++) {
                    if (classUnderConsideration.getMethods()[j].getName().contains("getAs")) {
                        operations.add(classUnderConsideration.getMethods()[j]);
                    }
                }
            }
        }
        return operations;
    }

    /**
     * Static, so the loader is created once and then returned to every instance, whatever
     * tmpDirectory they hold.
     */
    static URLClassLoader generatedClassLoader;

    /**
     * Creates a URLClassLoader over tmpDirectory on first use and caches it; getAccessorObject and
     * generateWrappersJAXWS both use it, so classes loaded in either are the same Class objects.
     */
    URLClassLoader getGeneratedClassLoader() throws OjvmWCUException {

        if (generatedClassLoader != null) {
            return generatedClassLoader;
        }

        File tmpDir = new File(inpPar.tmpDirectory);
        try {
            generatedClassLoader = URLClassLoader.newInstance(
                    new URL[]{tmpDir.toURI().toURL()});
        } catch (MalformedURLException ex) {

            throw new OjvmWCUException(2,
                    "Cannot create class loader for generated classes", inpPar, ex);
        }
        return generatedClassLoader;
    }

    /**
     * Lists the generated package directory under tmpDirectory; a missing directory gives code 2.
     */
    File[] getGeneratedFiles(String packagePath) throws OjvmWCUException {
        File directory = new File(inpPar.tmpDirectory + "/" + packagePath);
        if (!directory.exists()) {
            throw new OjvmWCUException(2,
                    "Client Stub not Generated", inpPar, null);
        }
        return directory.listFiles();
    }

    /**
     * Package name with dots turned into slashes, e.g. com.ex.api gives com/ex/api.
     */
    String getPackagePath() {

        String packagePath = inpPar.packageName;
        return packagePath.replaceAll("\\.", "/");
    }

    /**
     * Runs the JAX-WS pipeline. generatePLSQLWrappers must precede generateJavaSrc and
     * generateEnumJavaSrc, because it registers the types and enum names they read; the Java
     * source is then compiled against tmpDirectory and the additional classpath, and every .class
     * and .properties file under tmpDirectory is jarred.
     */
    public Boolean generateWrappersJAXWS() throws OjvmWCUException {

        inpPar.OWCULogger.info("Generating Wrappers");

        String packagePath = getPackagePath();

        ArrayList<File> fileList = new ArrayList<File>();

        URLClassLoader generatedClassLoader = getGeneratedClassLoader();

        File[] directoryFileList = getGeneratedFiles(packagePath);

        String javaFileName = inpPar.tmpDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".java";
        String javaSrcKeepFileName = inpPar.outputDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".java";
        String javaClassName = inpPar.tmpDirectory + "/" + packagePath + "/" + inpPar.nameOfWebService + ".class";
        String jarFileName = inpPar.jarFileName;
        String plsqlWrapperName = inpPar.plsqlWrapperName;

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Parsing Generated Class Files");
        }
        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating Accessor Object");
        }

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Interpreting Webservice Operations");
        }
        //get the array of methods which are operations
        ArrayList<Method> operations = getOperationFunctions(generatedClassLoader, directoryFileList);

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating PLSQL Wrapper");
        }
        //generate and write the plsql wrapper
        generatePLSQLWrappers(operations, plsqlWrapperName, generatedClassLoader);

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating Static Java Class");
        }
        generateJavaSrc(operations, javaFileName, javaSrcKeepFileName, generatedClassLoader);
        generateEnumJavaSrc(operations, packagePath, generatedClassLoader);

        ArrayList<String> addClassPath = new ArrayList<String>();
        String acp = inpPar.additionalClassPath;
        // Here the additional classpath is split on semicolons, unlike getAdditionalClasspath in
        // the JAX-RS path, which splits on colons; one trailing semicolon is dropped. Example:
        // a.jar;b.jar gives /tmp/w/, a.jar, b.jar when tmpDirectory is /tmp/w.
        if (acp.endsWith(";")) {
            //remove last one if it is ;
            acp = acp.substring(0, acp.length() - 1);
        }

        while (acp.contains(";")) {
            int indSC = acp.indexOf(";");
            addClassPath.add(acp.substring(0, indSC));
            acp = acp.substring(indSC + 1);
        }
        addClassPath.add(acp);

        String[] array = new String[addClassPath.size() + 1];
        array[0] = inpPar.tmpDirectory + "/";
        for (int i = 1; i < array.length; i++) {
            array[i] = addClassPath.get(i - 1);
        }

        compileJavaClass(javaFileName, array);


        fileList.add(new File(javaClassName));

        if (inpPar.OjvmWCUVerbose) {
            inpPar.OWCULogger.info("Generating Jar files");
        }

        java.util.jar.Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        JarOutputStream target;
        try {
            target = new JarOutputStream(new FileOutputStream(jarFileName), manifest);
        } catch (FileNotFoundException ex) {
            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        } catch (IOException ex) {
            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        }

        // Written before createJar so the properties file is packed.
        createCatalogProperties();

        createJar(target, new File(inpPar.tmpDirectory), inpPar.tmpDirectory, fileList);
        try {
            target.close();
        } catch (IOException ex) {

            throw new OjvmWCUException(9,
                    this.inpPar, ex);
        }

        return Boolean.TRUE;
    }

    /**
     * Writes README.txt into outputDirectory from the Readme.txt resource, replacing placeholders
     * with absolute paths of the jar, grant, revoke, wrapper and cleanup files, the created types
     * and the operations in operationHelper. A missing template or read error is only printed, and
     * the replacements run on the text read so far.
     */
    public Boolean createHelpFile() throws OjvmWCUException {
        String jarFile = new File(inpPar.jarFileName).getAbsolutePath();
        String gFile = new File(inpPar.grantFile).getAbsolutePath();
        String rFile = new File(inpPar.revokeFile).getAbsolutePath();
        String wFile = new File(inpPar.plsqlWrapperName).getAbsolutePath();
        // Every occurrence of wrapper in the path becomes cleanup_wrapper, e.g.
        // /out/ws_wrapper.sql gives /out/ws_cleanup_wrapper.sql.
        String cleanwFile = wFile.replace("wrapper", "cleanup_wrapper");
        String helpStr = "";

        InputStream in;
        try {
            in = getClass().getResourceAsStream(readmeTemplate);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String curline;
            while ((curline = br.readLine()) != null) {
                helpStr = helpStr + curline + "\n";
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        helpStr = helpStr.replace("?jarFile?", jarFile);
        helpStr = helpStr.replace("?gFile?", gFile);
        helpStr = helpStr.replace("?rFile?", rFile);
        helpStr = helpStr.replace("?wFile?", wFile);
        helpStr = helpStr.replace("?cleanwFile?", cleanwFile);

        String newTypesString = "";

        if (inpPar.newTypesCreate.size() > 0) {
            newTypesString = "\n	New Types Created";
            for (int i = 0; i < inpPar.newTypesCreate.size(); i++) {
                // Slash terminator lines are left out, so the list shows only the CREATE TYPE
                // statements and their attribute lines.
                if (!(inpPar.newTypesCreate.get(i).equals("/"))) {
                    newTypesString = newTypesString + "\n	" + inpPar.newTypesCreate.get(i);
                }
            }
        }
        String operationsString = "";

        Iterator entries = inpPar.operationHelper.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry op = (Map.Entry) entries.next();
            String operationName =  op.getKey().toString();
            // Keys containing the setCredentials or grabAndSaveCertificate names fill the
            // ?credentials? and ?truststore? placeholders; all other keys are listed as
            // operations, with a returns clause only when the value is non-null.
            if ( operationName.contains (credProcedureName)) {
                helpStr = helpStr.replace("?credentials?", op.getKey().toString());
            }else{
                if(operationName.contains (grabAndSaveCertificateProcedureName)) {
                    helpStr = helpStr.replace("?truststore?", op.getKey().toString());
                    }else{
                if (op.getValue() != null) {
                    operationsString = operationsString + "\n         \"" + op.getKey() + "\"" + " returns " + "\"" + op.getValue().toString().trim() + "\"";
                } else {
                    operationsString = operationsString + "\n         \"" + op.getKey() + "\"";
                }
                    }
            }
        }
        helpStr = helpStr.replace("?newTypes?", newTypesString);
        helpStr = helpStr.replace("?operations?", operationsString);
        String outputHelpFile = inpPar.outputDirectory + "/" + "README.txt";
        ArrayList<String> helpFile = new ArrayList<String>();
        helpFile.add(helpStr);
        OjvmWCUUtils.writeToFile(outputHelpFile, helpFile, inpPar);
        return Boolean.TRUE;
    }

    /**
     * typeDefnString stays empty until an object type's attributes are all resolved, which
     * checkAndCreateNewType uses to detect a class containing itself; fields is null for array
     * types and empty for enums.
     */
    class PlsqlType {

        /*
         * className : name of class which this PlSqlType represents
         * typeDefnString : ArrayList representing string to define type.
         * fields : Fields object representing fields in the class
         * classInfo : The Class Info itself
         * newPlsqlTypeName : the plsql typename generated newPlsqlTypeName
         * isArrayType : true for array type (i.e newPlsqlTypeName represents arraytype in plsql)
         * isComplexArrayType : true for type being a nested array type in plsql
         * innerGenericType : the complex innerGenericType if it is an arraytype and is complex.
         * innerGenericClass : the non complex innerGenericClass if it is an array type which is simpletype
         */
        public String className;
        public ArrayList<String> typeDefnString;
        public FieldMap fields;
        public Class classInfo;
        public String newPlsqlTypeName;
        public Boolean isArrayType;
        public Boolean isComplexArrayType;
        public PlsqlType innerGenericType;
        public Class innerGenericClass;

        public PlsqlType() {
            className = "";
            typeDefnString = new ArrayList<String>();
            fields = new FieldMap();
            newPlsqlTypeName = "";
            isArrayType = Boolean.FALSE;
            isComplexArrayType = Boolean.FALSE;
            innerGenericType = null;
            innerGenericClass = null;
        }
    }

    /**
     * Two parallel lists kept the same length by put, so index i gives both the Java field and its
     * name, in attribute order argi.
     */
    class FieldMap {

        protected ArrayList<String> name;
        protected ArrayList<Field> field;

        public FieldMap() {
            name = new ArrayList<String>();
            field = new ArrayList<Field>();
        }

        public void put(String na, Field fd) {
            this.name.add(na);
            this.field.add(fd);
        }

        public String getName(int no) {
            return this.name.get(no);
        }

        public Field getField(int no) {
            return this.field.get(no);
        }

        public int size() {
            return this.name.size();
        }
    }
}
