// Stand-in for the host's file format recognizer: tells whether a file's content is of one format,
// and which file extensions belong to each format.
package MITI.bridges.file.common.format;

import MITI.bridges.file.common.metadata.MetadataReader;

import java.util.Locale;

public abstract class FileFormatRecognizer
{
	public enum SupportedExtensions
	{
		JSON("json");

		private final String[] extensions;

		SupportedExtensions(String... extensions) { this.extensions = extensions; }

		/** Whether the extension, with or without its leading dot, in any case, is one of this format's. */
		public boolean isExtensionOf(String extension)
		{
			if (extension == null)
				return false;
			String e = (extension.startsWith(".") ? extension.substring(1) : extension).toLowerCase(Locale.ROOT);
			for (String x : extensions)
				if (x.equals(e))
					return true;
			return false;
		}
	}

	public abstract boolean validateFormat(MetadataReader reader);
}
