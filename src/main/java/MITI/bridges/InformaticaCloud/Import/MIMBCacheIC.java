/*
 * Keys a bridge cache to one repository and base path, and names each cached native XML file for a
 * cloud task. The name joins the task's secondary id, its last update time and one hash over the
 * task, its mapping and its connections, so a change to any hashed value gives a different name.
 */
package MITI.bridges.InformaticaCloud.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRDate;

import java.text.SimpleDateFormat;

public class MIMBCacheIC extends MIMBCache {
    private final static String BRIDGE_ID = "InformaticaCloud";

    public MIMBCacheIC(String repository, String basePath) throws MIRException {
        super(BRIDGE_ID, String.valueOf(getHash(repository, basePath)), 0, 0);
    }

    public MIMBCacheResourceFile getNativeFile(RestManager.CloudTask task) throws MIRException {

        String typedPath = Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName());
        int hash = getHash(task.getId(), typedPath);
        if (task.getMapping() != null) {
            RestManager.CloudObject mapping = task.getMapping();
            String mappingTypedPath = Util.getTypedPath(mapping.getProject(), mapping.getFolder(), mapping.getType(), mapping.getName());
            // Each extra value is folded in with getHash's multiply-by-31 step, so the order of
            // connections changes the result.
            hash = hash * 31 + getHash(mapping.getId(), mapping.getSecondaryId(), mappingTypedPath, mapping.getLastUpdatedTime());
        }
        for (RestManager.CloudObject connection : task.getConnections()) {
            hash = hash * 31 + getHash(connection.getId(), connection.getSecondaryId(), connection.getName(), connection.getLastUpdatedTime());
        }
        MIRDate date = Util.convertDate(task.getLastUpdatedTime());
        // Adding 2^31 as a long moves the signed hash into 0..4294967295, which keeps a minus sign
        // out of the name: hash -1 gives 2147483647 and Integer.MIN_VALUE gives 0.
        return super.getNativeFile(task.getSecondaryId() + "_" + getShortDate(date) + "_" + (1L + Integer.MAX_VALUE + hash), date, "xml");
    }

    private String getShortDate(MIRDate date) {
        // Minute precision, using dots rather than colons.
        return new SimpleDateFormat("yy-MM-dd'T'HH.mm").format(date.get().getTime());
    }

    private static int getHash(String ... fragments) {
        int result = 1;
        for (String element : fragments)
            result = result * 31 + element.hashCode();
        return result;
    }
}
