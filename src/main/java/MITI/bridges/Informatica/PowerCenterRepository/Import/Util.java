/*
 * Locates PowerCenter client jars and executables under an install root, converts repository
 * object types to and from their text names, and provides charset-aware text file helpers. Each
 * path lookup tries one folder layout and falls back to another without checking it, so
 * areAllInfaFilesPresent is where existence is actually confirmed. FileHelper holds at most one
 * writer and one reader, both opened in the Environment charset; callers open, read or write, then
 * close. copyFileAndProtectPassword streams a text file through a regex replacement into a target
 * written with that same charset.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.InvalidParameterException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

public class Util {

    /**
     * Two layouts are supported: for root C:\Infa the client bin is C:\Infa\client\bin if that
     * exists, otherwise C:\Infa\clients\PowerCenterClient\client\bin.
     */
    static final String CLIENT_BIN_INSTALLER_FOLDER = "client" + File.separator + "bin";
    static final String CLIENT_BIN_FOLDER = "clients" + File.separator + "PowerCenterClient" + File.separator + CLIENT_BIN_INSTALLER_FOLDER;

    static final String JAVA_BIN_INSTALLER_FOLDER = "java" + File.separator + "bin";
    static final String JAVA_BIN_FOLDER = "clients" + File.separator + "java" + File.separator + "bin";

    /**
     * Only the first candidate is checked for existence; the fallback path is returned even if it
     * does not exist.
     */
    static String getPmClientBin(String infaHome) {
        File f = new File(infaHome + File.separator + CLIENT_BIN_INSTALLER_FOLDER);
        if (f.exists())
            return f.getPath();
        return infaHome + File.separator + CLIENT_BIN_FOLDER;
    }

    String getPmJtxJarPath(String infaHome) {
        return getPmClientBin(infaHome) + File.separator + "pmjtx.jar";
    }

    String getPmServerSdkJarPath(String infaHome) {
        return getPmClientBin(infaHome) + File.separator + "pmserversdk.jar";
    }

    /**
     * Overwrites an existing target; any IOException is wrapped in MIRException, so the method
     * returns true or throws and never returns false.
     */
    static boolean fileCopy(File in, File out) throws MIRException {
        try {
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ioe) {
            throw new MIRException(ioe);
        }
        return true;
    }

    /**
     * Same pattern as getPmClientBin: java\bin under the root if present, else clients\java\bin,
     * which is not checked.
     */
    String getJavacExePath(String infaHome) {
        String path = infaHome + File.separator + JAVA_BIN_INSTALLER_FOLDER + File.separator + "javac.exe";
        if ((new File(path)).exists())
            return path;
        return infaHome + File.separator + JAVA_BIN_FOLDER + File.separator + "javac.exe";
    }

    /**
     * pmrep.exe directly under the root wins over the one in the client bin folder.
     */
    static String getPmrepExePath(String infaHome) {
        String path = infaHome + File.separator + "pmrep.exe";
        if ((new File(path)).exists())
            return path;
        return getPmClientBin(infaHome) + File.separator + "pmrep.exe";
    }

    /**
     * Checks the two jars and javac only; pmrep.exe is not part of this test.
     */
    Boolean areAllInfaFilesPresent(String infaHome) {
        File f1 = new File(getPmJtxJarPath(infaHome));
        File f2 = new File(getPmServerSdkJarPath(infaHome));
        File f3 = new File(getJavacExePath(infaHome));
        return (f1.exists() && f2.exists() && f3.exists());
    }

    /**
     * OBJECT_TYPE_UNKNOWN maps to "*"; a constant not listed falls to default, which fails when
     * assertions are enabled and otherwise returns the empty string.
     */
    static String getObjectTypeName(Common.InfaObjectType otype) {
        String RC = "";
        switch (otype) {
            case OBJECT_TYPE_SOURCE:
                RC = "source";
                break;
            case OBJECT_TYPE_TARGET:
                RC = "target";
                break;
            case OBJECT_TYPE_MAPPING:
                RC = "mapping";
                break;
            case OBJECT_TYPE_WORKFLOW:
                RC = "workflow";
                break;
            case OBJECT_TYPE_WORKLET:
                RC = "worklet";
                break;
            case OBJECT_TYPE_MAPPLET:
                RC = "mapplet";
                break;
            case OBJECT_TYPE_TRANSFORMATION:
                RC = "transformation";
                break;
            case OBJECT_TYPE_SESSION:
                RC = "session";
                break;
            case OBJECT_TYPE_TASK:
                RC = "task";
                break;
            case OBJECT_TYPE_SESSION_CONFIG:
                RC = "sessionconfig";
                break;
            case OBJECT_TYPE_UNKNOWN:
                RC = "*";
                break;
            default:
                assert (false);
        }
        return RC;
    }

    /**
     * Matches plural names case-insensitively, e.g. "mappings" gives OBJECT_TYPE_MAPPING; TASK and
     * SESSION_CONFIG are never returned and any other text gives OBJECT_TYPE_UNKNOWN.
     */
    Common.InfaObjectType getObjectTypeForName(String typeName) {
        if (typeName.equalsIgnoreCase("WORKFLOWS")) return Common.InfaObjectType.OBJECT_TYPE_WORKFLOW;
        if (typeName.equalsIgnoreCase("MAPPINGS")) return Common.InfaObjectType.OBJECT_TYPE_MAPPING;
        if (typeName.equalsIgnoreCase("SOURCES")) return Common.InfaObjectType.OBJECT_TYPE_SOURCE;
        if (typeName.equalsIgnoreCase("TARGETS")) return Common.InfaObjectType.OBJECT_TYPE_TARGET;
        if (typeName.equalsIgnoreCase("WORKLETS")) return Common.InfaObjectType.OBJECT_TYPE_WORKLET;
        if (typeName.equalsIgnoreCase("Mapplets")) return Common.InfaObjectType.OBJECT_TYPE_MAPPLET;
        if (typeName.equalsIgnoreCase("Transformations")) return Common.InfaObjectType.OBJECT_TYPE_TRANSFORMATION;
        if (typeName.equalsIgnoreCase("Sessions")) return Common.InfaObjectType.OBJECT_TYPE_SESSION;
        return Common.InfaObjectType.OBJECT_TYPE_UNKNOWN;
    }

    /**
     * Null or empty gives 0, "12" gives 12; non-numeric text throws NumberFormatException.
     */
    static int GetInt(String str) {

        if (str != null && !str.isEmpty())
            return Integer.parseInt(str);
        return 0;
    }

    /**
     * Return a temporary file for the running JVM.
     *
     * @param pattern the name prefix to use in making the temp file
     * @return temporary file
     * @throws MIRException on error
     */
    public static File makeTempFile(String pattern) throws MIRException {
        return MIRBridgeLib.makeTempFile(pattern, ".tmp");
    }

    /**
     * @return true if string is null or empty
     */
    public static boolean isNullOrEmpty(String input) {
        return null == input || input.isEmpty();
    }


    /**
     * Ancestors are inserted at index 0, so the scan runs from the filesystem root downward: for
     * C:\Infa\server\x.jar it checks C:\, then C:\Infa, then C:\Infa\server, and the outermost
     * directory holding at least two of the three marker names wins. If none qualifies, curPath
     * has climbed to the root and that is returned.
     */
    public static String getInfaHome(File file) {
        Vector<File> paths = new Vector<File>(8);
        File curPath = file;
        while (curPath.getParentFile() != null) {
            paths.add(0, curPath.getParentFile());
            curPath = curPath.getParentFile();
        }
        for (File path : paths) {
            if (path.isDirectory() && path.exists()) {
                String checkFiles[] = path.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return (name.equalsIgnoreCase("domains.infa") || name.equalsIgnoreCase("version.txt") || name.equalsIgnoreCase("version"));  //need some of these files to ensure it is INFA_HOME
                    }
                });
                // Greater than one means two markers are required; a single version file is not
                // enough.
                if (checkFiles.length > 1)
                    return path.getPath();
            }
        }
        return curPath.getPath();
    }


    /**
     * class FileHelper
     * Extends File to provide a writer and a reader for a text file
     */
    public static class FileHelper extends File {
        protected BufferedWriter _writer;
        protected BufferedReader _reader;
        /**
         * Read once per helper at construction; both the writer and the reader decode and encode
         * with it.
         */
        protected Charset charset = Environment.getInstance().getCharset();
        private static final long serialVersionUID = 1L;

        public FileHelper(String path) {
            super(path);
        }

        public FileHelper(File file) {
            this(file.getPath());
        }

        /**
         * deleteOnExit removes the directory only if it is empty when the JVM exits, so files
         * placed inside must be removed separately.
         */
        public static File createTempDirectory() throws MIRException {
            File newFile = MIRBridgeLib.makeTempDir("mirPmRep");
            newFile.deleteOnExit();
            return newFile;
        }

        /**
         * Opening twice without close throws; an open failure returns false and leaves _writer
         * null. The target file is created or truncated.
         */
        public boolean openWrite() {
            if (_writer != null) {
                throw new InvalidParameterException();
            }
            try {
                _writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this), charset));
            } catch (IOException x) {
                return false;
            }
            return true;
        }

        public boolean openRead() {
            if (_reader != null) {
                throw new InvalidParameterException();
            }

            try {
                _reader = new BufferedReader(new InputStreamReader(new FileInputStream(this), charset));
            } catch (IOException x) {
                return false;
            }
            return true;
        }


        /**
         * Requires openWrite first; the wrapping MIRException carries only the IOException
         * message, not its cause.
         */
        public void write(String text) throws MIRException {
            if (_writer == null)
                throw new InvalidParameterException();

            try {
                _writer.write(text);
            } catch (IOException x) {
                throw new MIRException(x.getMessage());
            }
        }

        /**
         * Uses the platform line separator, so output line endings depend on the host OS.
         */
        public void writeLine(String text) throws MIRException {
            if (_writer == null)
                throw new InvalidParameterException();
            try {
                _writer.write(text);
                _writer.write(System.lineSeparator());
            } catch (IOException x) {
                throw new MIRException(x.getMessage());
            }
        }

        /**
         * Returns null at end of file; unlike write, IOException propagates unwrapped.
         */
        public String readLine() throws IOException {
            if (_reader == null) {
                throw new InvalidParameterException();
            } else {
                return _reader.readLine();
            }
        }

        /**
         * Closing the writer flushes its buffer, so text written without close may never reach
         * disk. Both fields are reset to null, which lets openRead or openWrite be called again;
         * close errors are ignored.
         */
        public void close() {
            if (_writer != null) {
                try {
                    _writer.close();
                } catch (IOException ignored) {
                }
                _writer = null;
            }
            if (_reader != null) {

                try {
                    _reader.close();
                } catch (IOException ignored) {
                }
                _reader = null;
            }
        }

    }

    /**
     * @param srcFile the file to copy
     * @param trgFile the target file to write
     * @param regex   find string
     * @param modStat the string to set instead of the original string
     * @return true if at least one line was written, false on read error or empty source
     */
    public static boolean copyFileAndProtectPassword(File srcFile, File trgFile, String regex,String modStat) {
        {
            // Files.lines decodes with the same Environment charset that the writer uses. A
            // malformed input byte raises an unchecked exception from the stream, which is caught
            // below together with the IOException.
            try (Stream<String> lines = Files.lines(srcFile.toPath(), Environment.getInstance().getCharset());
                 BufferedWriter writer = createFileWriter(trgFile)) {
                // Set after every successfully written line, so it really means at least one line
                // was written, not that the pattern matched. AtomicBoolean is used because the
                // lambda needs an effectively final holder.
                AtomicBoolean bFoundPassword = new AtomicBoolean();
                // regex and modStat follow String.replaceAll syntax, so $ and backslash in modStat
                // are group references and escapes; e.g. regex "password=.*" with "password=***"
                // masks the rest of each such line.
                lines.map(line -> line.replaceAll(regex, modStat ))
                        .forEach(
                                line -> {
                                    try {
                                        writer.write(line);
                                        writer.write(System.lineSeparator());
                                        bFoundPassword.set(true);
                                    } catch (IOException e) {
                                        // A failed line is logged and skipped and the stream
                                        // continues with the next line.
                                        BLIB.ERR_OPERATION_FAILED.log(e);
                                    }
                                });

                // Both resources are closed by try-with-resources before this value reaches the
                // caller, so the target is flushed.
                return bFoundPassword.get();
            } catch (IOException | UncheckedIOException e) {
            }
            // Reached when opening, decoding or creating the target fails; the target may then be
            // left partly written.
            return false;
        }
    }

    /**
     * Creates or truncates the file; the caller owns the writer and must close it to flush.
     */
    public static BufferedWriter createFileWriter(File file) throws FileNotFoundException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Environment.getInstance().getCharset()));
    }
}
