// Stand-in for the host's SOCKS proxy helper: sets the JVM's SOCKS proxy from a
// "-socks host[:port]" entry of a miscellaneous option.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.util.text.BridgeOptionLiteral;

public class SocksProxyUtil
{
	public static void configureSocksProxy(BridgeOptions options, BridgeOptionLiteral option) throws MIRException
	{
		String[] words = options.getValue(option, false).trim().split("\\s+");
		for (int i = 0; i + 1 < words.length; i++) {
			if (!words[i].equalsIgnoreCase("-socks"))
				continue;
			String value = words[i + 1];
			int colon = value.lastIndexOf(':');
			System.setProperty("socksProxyHost", colon < 0 ? value : value.substring(0, colon));
			if (colon >= 0)
				System.setProperty("socksProxyPort", value.substring(colon + 1));
		}
	}
}
