package MITI.bridges.bo.InformationDesignTool.common;

import MITI.MIRException;
import MITI.bridges.bo.common.BoConfiguration;
import MITI.bridges.bo.common.Version;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.util.log.MIRLogger;

public class BoIDTConfiguration {

    private MIRLogger logger;
    private BoConfiguration configuration;
    private Version version;
    
    public BoIDTConfiguration(BoConfiguration configuration,MIRLogger logger)
    {
        this.configuration = configuration;
        this.logger = logger;
        // If configure() is never called, this default is what getVersion() returns.
        version = Version.V1432;
    }
    
    /**
     * Detects the IDT version and checks that it is supported.
     * @throws MIRException if the detected version is not supported.
     */
    public void configure() throws MIRException {
        // detect the version from the SL SDK jar
        Version detected = configuration.getIDTVersion(BoIDTCommon.JARS_1400[0]);
        // An undetectable version is only logged, and the default version is kept.
        if(detected == null)
            MBI_BOIDT.COULD_NOT_DETECT_BO_VERSION.log(logger);
        else {
            version = detected;
            MBI_BOIDT.DETECTED_BO_VERSION.log(logger, version.toString());
            // Only major version 14 with a non-zero minor version passes, so 14.0.x is rejected.
            if(version.getMajor() != 14)
                throw new MIRException(MBI_BOIDT.UNSUPPORTED_BO_VERSION.getMessage(version.toString()));
            if(version.getMinor() == 0)
                throw new MIRException(MBI_BOIDT.UNSUPPORTED_BO_VERSION.getMessage(version.toString()));
        }
    }

    /** Gets version the bridge is configured for.
     * @return bridge version configuration.
     */
    public final Version getVersion() {
        return version;
    }
}
