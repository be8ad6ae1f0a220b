/*
 * Encrypts the repository user password by running the pmpasswd tool as a child process and
 * reading the encrypted form from its standard output. It runs only when no encrypted password is
 * stored yet and the "-encrypt.password" option is set. An empty option value makes the code look
 * for the tool beside the home directory; any other value is the tool path. Failures while running
 * the tool or reading its output are logged rather than thrown, and the password is then left as
 * it was.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Exec;
import MITI.util.file.FileUtil;
import MITI.util.os.MachineInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PmPasswdScript {

    private static final String LD_LIBRARY_PATH = "LD_LIBRARY_PATH";

    public static void tryEncryptPassword(Environment env) {
        if (env.isPasswordEncrypted()) {
            return;
        }

        String encryptPassword = env.getMiscellaneous("-encrypt.password", null);
        if (encryptPassword == null) {
            return;
        }

        BLIB.DBG_DEBUG.log("Encrypting user password");

        Path tool;
        if (encryptPassword.isEmpty()) {
            // resolveSibling places the tool next to the home directory, not inside it: a home of
            // "/opt/infa/server" gives "/opt/infa/pmpasswd".
            tool = Paths.get(env.getInfaHomeDir()).resolveSibling("pmpasswd" + (MachineInfo.isWindows() ? ".exe" : ""));
        } else {
            tool = Paths.get(encryptPassword);
        }
        if (!Files.exists(tool)) {
            MBI_IPCR.MSG_PASSWORD_ENCRYPTION_FAILED.log("pmpasswd is missing");
            return;
        }
        Path parent = tool.getParent();
        Map<String, String> vars = new HashMap<>();
        if (!MachineInfo.isWindows()) {
            String libPath = System.getenv(LD_LIBRARY_PATH);
            // The tool's own directory goes first in the library search path. For example, parent
            // "/opt/infa" with an existing "/usr/lib" gives "/opt/infa:/usr/lib".
            libPath = Util.isNullOrEmpty(libPath) ? parent.toString() : parent + ":" + libPath;

            if (env.isShowEnvironmentParam()) {
                MBI_IPCR.MSG_LIBRARY_PATH.log(LD_LIBRARY_PATH, libPath);
            }
            vars.put(LD_LIBRARY_PATH, libPath);
        }

        String[] cmdLine = new String[] {tool.toString(), env.getRepositoryUserPassword()};
        ByteArrayOutputStream stdCS = new ByteArrayOutputStream();
        ByteArrayOutputStream stdDS = new ByteArrayOutputStream();

        try {
            int err = Exec.exec(cmdLine, vars, parent.toFile(), new PrintStream(stdCS), new PrintStream(stdDS), FileUtil.UTF8);

            if (err == 0) {
                try (BufferedReader pmPWDBR = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(stdCS.toByteArray())))) {
                    // Keeps the text between the first ">" and the first "<" of the first matching
                    // line: "Encrypted string -->abc<--" yields "abc". If "<" comes before ">",
                    // substring throws, and the catch below logs the failure.
                    String encPass = pmPWDBR.lines().filter(s -> s.startsWith("Encrypted string"))
                            .map(s -> s.substring(s.indexOf(">") + 1, s.indexOf("<")))
                            .findFirst().orElse(null);
                    if (encPass == null) {
                        // The captured output is decoded with the charset named by the "-cp"
                        // option.
                        MBI_IPCR.MSG_PASSWORD_ENCRYPTION_FAILED.log("output is broken: " + stdCS.toString(env.getMiscellaneous("-cp")));
                    } else {
                        MBI_IPCR.MSG_PASSWORD_ENCRYPTION_COMPLETED.log();
                        env.setEncryptedPassword(encPass);
                    }
                }
            } else {
                BLIB.ERR_FAILED_TO_SPAWN_PROCESS.log(tool, String.valueOf(err), "");
                BLIB.MSG_PROCESS_STDOUT.log(stdCS.toString());
            }
        } catch (Exception e) {
            MBI_IPCR.MSG_PASSWORD_ENCRYPTION_FAILED.log(e.getMessage());
        }
    }
}
