// Stand-in for the host's process runner: runs a command and copies its output to two streams.
package MITI.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exec
{
	/**
	 * Runs the command in the directory with the variables added to this process's environment,
	 * writes its standard output and error (decoded with the charset) to out and err, and returns
	 * its exit code.
	 */
	public static int exec(String[] command, Map<String, String> environment, File directory, PrintStream out, PrintStream err, Charset charset) throws IOException
	{
		ProcessBuilder builder = new ProcessBuilder(command);
		if (directory != null)
			builder.directory(directory);
		if (environment != null)
			builder.environment().putAll(environment);
		Process process = builder.start();
		process.getOutputStream().close();
		Thread errCopy = new Thread(() -> copy(process.getErrorStream(), err, charset), "exec stderr");
		errCopy.start();
		copy(process.getInputStream(), out, charset);
		try {
			int code = process.waitFor();
			errCopy.join();
			return code;
		} catch (InterruptedException e) {
			process.destroyForcibly();
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("Interrupted while running " + command[0]);
		}
	}

	private static void copy(InputStream in, PrintStream to, Charset charset)
	{
		try (InputStream stream = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;)
				if (to != null)
					to.print(new String(buffer, 0, n, charset));
		} catch (IOException e) {
		}
		if (to != null)
			to.flush();
	}

	/** The "-name [value]" options of a Miscellaneous text as a map from name to value ("" for a flag). */
	public static Map<String, String> getArguments(String text)
	{
		Map<String, String> map = new LinkedHashMap<>();
		List<String> words = new ArrayList<>();
		List<Boolean> quoted = new ArrayList<>();
		MiscParams.split(text == null ? "" : text, words, quoted);
		for (int i = 0; i < words.size(); i++) {
			if (quoted.get(i) || !words.get(i).startsWith("-"))
				continue;
			String name = words.get(i), value = "";
			if (i + 1 < words.size() && (quoted.get(i + 1) || !words.get(i + 1).startsWith("-")))
				value = words.get(++i);
			map.put(name, value);
		}
		return map;
	}
}
