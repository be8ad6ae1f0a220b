/*
 * Turns a reference link into a CSV row whose four columns line up with the header: source object
 * id, destination object id, the shared id of its profile link, and the destination entity name.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.ReferenceProfileLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReferenceLinkGenerator implements CsvGenerator<ReferenceProfileLink> {

	@Override
	public Collection<String> generateHeader() throws MIRException {
		List<String> header = new ArrayList<>();
		header.add("SourceId");
		header.add("DestinationId");
		header.add("LinkId");
		header.add("DestinationEntity");
		return header;
	}

	@Override
	public String[] generateData(ReferenceProfileLink referenceLink) {
		ProfiledObject starObj = referenceLink.getSourceNode();
		ProfiledObject endObj = referenceLink.getDestinationNode();

		Integer profileLinkId = null;
		MIRProfileLink profileLink = referenceLink.getProfileLink();
		if (profileLink != null) {
			profileLinkId = CsvProfileLinks.get(profileLink);
		}
		
		String[] data = new String[4];
		data[0] = String.valueOf(starObj.getObjectDefinition().getObjectId());
		data[1] = String.valueOf(endObj.getObjectDefinition().getObjectId());
		// Left empty when the link has no profile link or when CsvProfileLinks returns no id for
		// it.
		data[2] = (profileLinkId != null) ? profileLinkId.toString() : "";
		data[3] = endObj.getEntityName();

		return data;
	}

}
