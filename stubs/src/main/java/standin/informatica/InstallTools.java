// Sets up the stand-ins of the PowerCenter client tools: writes the pmrep and pmpasswd commands
// (shell scripts running standin.informatica.PmRep and PmPasswd on this class path) into a folder,
// pmrep answering from the given folder of POWERMART export files.
package standin.informatica;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class InstallTools
{
	/** InstallTools <bin folder> <repository folder>: prints the path of the pmrep command. */
	public static void main(String[] args) throws IOException
	{
		if (args.length != 2) {
			System.err.println("usage: InstallTools <bin folder> <folder of POWERMART files>");
			System.exit(1);
		}
		System.out.println(install(new File(args[0]), new File(args[1])).getPath());
	}

	/** Writes bin/pmrep and bin/pmpasswd; returns pmrep. */
	public static File install(File bin, File repository) throws IOException
	{
		bin.mkdirs();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			classPath.append(classPath.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
		write(new File(bin, "pmpasswd"), java, classPath.toString(), "standin.informatica.PmPasswd");
		return write(new File(bin, "pmrep"), java, classPath.toString(), "standin.informatica.PmRep '" + repository.getAbsolutePath() + "'");
	}

	private static File write(File command, String java, String classPath, String main) throws IOException
	{
		Files.writeString(command.toPath(), "#!/bin/sh\nexec '" + java + "' -cp '" + classPath + "' " + main + " \"$@\"\n");
		command.setExecutable(true);
		return command;
	}
}
