// Stand-in for the host's bridge cache: files kept between runs under
// <mimb.cache.dir>/<bridge>/<key>/{xmi,native}/ (default mimb.cache.dir: <tmp>/MIMBCache). A file
// counts as written once setWritten() is called for the same id and date; a changed cache
// version, or a reset asked through setResetXmiCache/setResetNativeCache, empties that part.
package MITI.bridges.cache;

import MITI.sdk.MIRDate;
import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MIMBCache
{
	private static volatile boolean resetXmi, resetNative;

	private final File xmiDir;
	private final File nativeDir;

	public MIMBCache(String bridgeId, String key, int xmiVersion, int nativeVersion)
	{
		File root = new File(System.getProperty("mimb.cache.dir", new File(System.getProperty("java.io.tmpdir"), "MIMBCache").getPath()));
		File dir = new File(new File(root, safeName(bridgeId)), safeName(key));
		xmiDir = new File(dir, "xmi");
		nativeDir = new File(dir, "native");
		checkVersion(xmiDir, xmiVersion);
		checkVersion(nativeDir, nativeVersion);
	}

	/** The next cache used drops its model (XMI) files. */
	public static void setResetXmiCache(boolean reset) { resetXmi = reset; }

	/** The next cache used drops its native (downloaded) files. */
	public static void setResetNativeCache(boolean reset) { resetNative = reset; }

	/** The model file cached for the object id as it was at the date. */
	public MIMBCacheResourceFile getXmiFile(String id, MIRDate date)
	{
		if (resetXmi) {
			resetXmi = false;
			clear(xmiDir);
		}
		return new MIMBCacheResourceFile(new File(xmiDir, safeName(id) + ".xml"), stamp(date));
	}

	public MIMBCacheResourceFile getNativeFile(String id, String extension) { return getNativeFile(id, null, extension); }

	/** The native file cached for the object id (as it was at the date, if given). */
	public MIMBCacheResourceFile getNativeFile(String id, MIRDate date, String extension)
	{
		if (resetNative) {
			resetNative = false;
			clear(nativeDir);
		}
		String name = safeName(id) + (extension == null || extension.isEmpty() ? "" : "." + extension);
		return new MIMBCacheResourceFile(new File(nativeDir, name), stamp(date));
	}

	private static String stamp(MIRDate date)
	{
		return date == null || date.isNull() || date.get() == null ? "" : Long.toString(date.get().getTimeInMillis());
	}

	private static void clear(File dir)
	{
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				if (!f.getName().equals("version.txt"))
					FileUtil.delete(f);
	}

	private static void checkVersion(File dir, int version)
	{
		File versionFile = new File(dir, "version.txt");
		try {
			String stored = versionFile.isFile() ? new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim() : null;
			if (String.valueOf(version).equals(stored))
				return;
			FileUtil.delete(dir);
			dir.mkdirs();
			Files.write(versionFile.toPath(), String.valueOf(version).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			dir.mkdirs();
		}
	}

	/** A file name for any text: safe characters kept, the rest replaced, plus a hash when changed. */
	static String safeName(String text)
	{
		String s = text == null ? "null" : text;
		String safe = s.replaceAll("[^A-Za-z0-9._-]", "_");
		if (safe.length() > 100)
			safe = safe.substring(0, 100);
		return safe.equals(s) ? safe : safe + "_" + Integer.toHexString(s.hashCode());
	}
}
