package MITI.bridges.qliksense.Import;

import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.profiles.ProfileIds;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreModel;

/**
 * What the Qlik Sense app imports share.
 */
public class MIRQlikSenseAppImport
{
    /**
     * Adds to the model the origin record of a Qlik Sense app model.
     */
    public static MIRMetadataOrigin createMetadataOriginGeneric(MIRStoreModel model)
    {
        // The origin is generated for this class, so every Qlik Sense app model, cloud ones
        // included, reports format QVF and the hub profile.
        MIRMetadataOrigin metadataOrigin = JavaBridge.generateMetadataOrigin(MIRQlikSenseAppImport.class);
        model.addMetadataOrigin(metadataOrigin);
        metadataOrigin.setEncoding("UTF-8");
        metadataOrigin.setFormatName("QVF");
        metadataOrigin.setProfileId(ProfileIds.QLIKSENSE__HUB);
        return metadataOrigin;
    }
}
