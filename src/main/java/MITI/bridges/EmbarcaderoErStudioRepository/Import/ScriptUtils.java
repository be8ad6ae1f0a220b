/*
 * Runs a JScript API script under the Windows cscript host, first to browse a repository and then
 * to download from it. The constructor locates the script under the bridge template directory and
 * two cscript.exe candidates under SystemRoot, one in System32 and one in SysWOW64. The public
 * browse call tries the candidates and stores the first that succeeds in cscript, and the download
 * call reuses that host. Browse must therefore succeed on the same instance before download can
 * run. Both go through runProcess, which reports the captured output only on failure.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Exec;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;

/**
 * Utility methods calling the JS scripts through cscript.
 */
public class ScriptUtils
{
  private File cscriptDefault;
  private File cscript32;

  /**
   * Null until a browse call succeeds; callDownloadScript refuses to run while it is null.
   */
  private File cscript;

  private File apiScriptFile;

  public ScriptUtils(
    final MIRSetup _setup)
  {
    // If SystemRoot is unset, getenv returns null and the Files below become paths relative to the
    // current directory, which then normally fail the exists checks.
    final String systemRoot = System.getenv("SystemRoot");
    this.cscriptDefault = new File(systemRoot,"System32/cscript.exe");
    this.cscript32 = new File(systemRoot,"SysWOW64/cscript.exe");

    final File bridgeTemplateDirectory = 
      _setup.getBridgeTemplateDirectory();

    this.apiScriptFile = new File(
      bridgeTemplateDirectory, 
      "ERStudio/ERStudioRepository.js");
  }

  /**
   * Calls the browse script and remembers the cscript that succeeded.
   * @param _parametersFile for the JS.
   * @param _outputFile to create/write.
   * @param _log for the messages.
   * @return true on success
   */
  public boolean callBrowseScript(
    File _parametersFile, 
    File _outputFile, 
    MIRLogger _log)
  {
    boolean success=false;
    if (this.apiScriptFile.exists())
    {
      // With both hosts present, the System32 one is tried first and the SysWOW64 one only if that
      // attempt fails, reusing the same parameters and output file.
      if (this.cscript32.exists() && this.cscriptDefault.exists())
      {
        success = this.callBrowseScript(this.cscriptDefault, _parametersFile, _outputFile, _log);
        if (success)
        {
          this.cscript = this.cscriptDefault;
        }
        else
        {
          success = this.callBrowseScript(this.cscript32, _parametersFile, _outputFile, _log);
          if (success)
          {
            this.cscript = this.cscript32;
          }
        }
      }
      else if (this.cscriptDefault.exists())
      {
        success = this.callBrowseScript(this.cscriptDefault, _parametersFile, _outputFile, _log);
        if (success)
        {
          this.cscript = this.cscriptDefault;
        }
      }
      else
      {
        // Reached when the System32 host is missing; a SysWOW64 host alone is never tried, and the
        // warning names the System32 path.
        BLIB.WRN_FILE_NOT_FOUND.log(this.cscriptDefault.getPath());
      }
    }
    else
    {
      BLIB.WRN_FILE_NOT_FOUND.log(this.apiScriptFile.getPath());
    }
    return success;
  }
  
  private boolean callBrowseScript(
    File _cscript, 
    File _parametersFile, 
    File _outputFile, 
    MIRLogger _log)
  {
    final ByteArrayOutputStream stdoutOutputStream = 
      new ByteArrayOutputStream();
    final ByteArrayOutputStream stderrOutputStream = 
      new ByteArrayOutputStream();

    // //E:jscript makes cscript use the JScript engine whatever the file extension and //Nologo
    // suppresses its banner. The script then receives the parameters file, the mode "browse" and
    // the output file.
    return ScriptUtils.runProcess(new String[] { 
      _cscript.getPath(), 
      "//E:jscript", "//Nologo",  
      this.apiScriptFile.getPath(), 
      _parametersFile.getPath(), "browse", 
      _outputFile.getPath() 
      }, _cscript, stdoutOutputStream, stderrOutputStream, _log);
  }
  
  /**
   * Calls the download script with the cscript found by the browse call.
   * @param _parametersFile for the JS.
   * @param _outputDirectory passed to the download script.
   * @param _log for the messages.
   * @return true on success
   */
  public boolean callDownloadScript(
    File _parametersFile, String _outputDirectory, 
    MIRLogger _log)
  {
    boolean success=false;
    if (this.apiScriptFile.exists())
    {
      // cscript is set only by a successful browse; without one the warning names the System32
      // host path and false is returned.
      if (this.cscript!=null && this.cscript.exists())
      {
        success = this.callDownloadScript(this.cscript, _parametersFile, _outputDirectory, _log);
      }
      else
      {
        BLIB.WRN_FILE_NOT_FOUND.log(this.cscriptDefault.getPath());
      }
    }
    else
    {
      BLIB.WRN_FILE_NOT_FOUND.log(this.apiScriptFile.getPath());
    }
    return success;
  }
  
  private boolean callDownloadScript(
    File _cscript, File _parametersFile, 
    String _outputDirectory, MIRLogger _log)
  {
    final ByteArrayOutputStream stdoutOutputStream = 
      new ByteArrayOutputStream();
    final ByteArrayOutputStream stderrOutputStream = 
      new ByteArrayOutputStream();

    // Same command shape as the browse call, but with the mode "download" and the output directory
    // passed as the given string.
    return ScriptUtils.runProcess(new String[] { 
      _cscript.getPath(), 
      "//E:jscript", "//Nologo",  
      this.apiScriptFile.getPath(), 
      _parametersFile.getPath(), "download", 
      _outputDirectory 
      }, _cscript, stdoutOutputStream, stderrOutputStream, _log);
  }
  
  private static boolean runProcess(
    final String[] _cmds,
    final File _executable,
    final ByteArrayOutputStream _stdoutOutputStream,
    final ByteArrayOutputStream _stderrOutputStream,
    final MIRLogger _log)
  {
    Map<String, String> environment = null;

    // Cleared on a non-zero exit or when the process cannot be spawned; e.g. an exit status of 1
    // logs ERR_PROCESS_FAILED with the executable path and 1, then returns false.
    boolean hasMIMBLoadedProperly = true;
    try
    {
      // Run in the directory of the executable.
      final int exitStatus = 
        Exec.exec(
          _cmds, 
          environment, 
          _executable.getParentFile(), 
          new PrintStream(_stdoutOutputStream), 
          new PrintStream(_stderrOutputStream), 
          FileUtil.UTF8);

      if (exitStatus != 0)
      {
        BLIB.ERR_PROCESS_FAILED.log(
          _log, 
          _executable.getPath(),
          Integer.valueOf(exitStatus));

        hasMIMBLoadedProperly = false;
      }
    }
    catch (IOException e)
    {
      BLIB.ERR_FAILED_TO_SPAWN_PROCESS.log(_log, e,
        _executable.getPath(),
        "",
        e.getMessage());

      hasMIMBLoadedProperly = false;
    }

    // Captured stdout and stderr are logged only on failure, and each only when non-empty; on
    // success both buffers are simply dropped.
    if (!hasMIMBLoadedProperly)
    {
      if (_stdoutOutputStream.size() > 0)
      {
        BLIB.MSG_PROCESS_STDOUT.log(_log, _stdoutOutputStream.toString());
      }
      if (_stderrOutputStream.size() > 0)
      {
        BLIB.MSG_PROCESS_STDERR.log(_log, _stderrOutputStream.toString());
      }
    }
    return hasMIMBLoadedProperly;
  }
}
