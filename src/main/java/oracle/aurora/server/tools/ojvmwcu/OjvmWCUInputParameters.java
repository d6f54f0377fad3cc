package oracle.aurora.server.tools.ojvmwcu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Everything one run of the tool reads and fills: the options given on the command line, the
 * files to write, and the lines the generators collect for those files.
 */
public class OjvmWCUInputParameters {

    public String nameOfWebService;
    public String packageName;
    public String tmpDirectory;
    public String outputDirectory;
    public String jarFileName;
    public String plsqlWrapperName;
    public String cleanUpFile;
    public String grantFile;
    public String revokeFile;
    public String additionalClassPath = "";
    public String jdkHome;
    public Boolean keepSrc = Boolean.FALSE;
    public Boolean OjvmWCUVerbose = Boolean.FALSE;
    public Logger OWCULogger = Logger.getLogger("OjvmWCU");

    public ArrayList<String> webServiceCleanup = new ArrayList<String>();
    public ArrayList<String> webServiceWrapperContents = new ArrayList<String>();
    public ArrayList<String> newTypesCreate = new ArrayList<String>();
    public ArrayList<String> enumNameArray = new ArrayList<String>();
    public HashMap<String, String> operationHelper = new HashMap<String, String>();
}
