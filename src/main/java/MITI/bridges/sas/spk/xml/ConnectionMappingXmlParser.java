package MITI.bridges.sas.spk.xml;

import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.sas.spk.Common.PrimaryType;
import MITI.bridges.sas.spk.Common.Root;
import MITI.bridges.sas.spk.Common.SASClientConnection;

/**
 * Reads ConnectionMapping.xml: the servers, connections and root folders the package refers to.
 * Each child element of the root is one object (ServerContext, SASClientConnection,
 * SoftwareComponent ...) with its Id and attributes, so that the references of
 * TransportMetadata.xml resolve to named objects.
 */
public class ConnectionMappingXmlParser {

	private SASMetadata sasMetadata;

	public ConnectionMappingXmlParser(SASMetadata sasMetadata) {
		this.sasMetadata = sasMetadata;
	}

	/**
	 * @param root the ConnectionMapping element, or null when the package has none
	 */
	public void parse(MIRDOMElement root) {
		if (root == null)
			return;
		for (MIRDOMElement item : root.getAllElements()) {
			Root target = sasMetadata.CreateObject(item);
			// Elements for which CreateObject returns no object are skipped.
			if (target == null)
				continue;
			// An empty Name or Desc leaves the object's current value as it is.
			if (!item.getAttribute("Name").isEmpty())
				target.setName(item.getAttribute("Name"));
			if (!item.getAttribute("Desc").isEmpty())
				target.setDesc(item.getAttribute("Desc"));
			// The public type is set only for objects that carry one.
			if (target instanceof PrimaryType && !item.getAttribute("PublicType").isEmpty())
				((PrimaryType) target).setPublicType(item.getAttribute("PublicType"));
			if (target instanceof SASClientConnection) {
				SASClientConnection connection = (SASClientConnection) target;
				String port = item.getAttribute("Port");
				if (!port.isEmpty())
					connection.setPort(Integer.parseInt(port));
				// Unlike Port, these three are set even when empty.
				connection.setRemoteAddress(item.getAttribute("RemoteAddress"));
				connection.setServerShortName(item.getAttribute("ServerShortName"));
				connection.setService(item.getAttribute("Service"));
			}
		}
	}
}
