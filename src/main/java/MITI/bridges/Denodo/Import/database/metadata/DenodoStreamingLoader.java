package MITI.bridges.Denodo.Import.database.metadata;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.Objects.Association;
import MITI.bridges.Denodo.Import.Objects.Database;
import MITI.bridges.Denodo.Import.Objects.Dependency;
import MITI.bridges.Denodo.Import.Objects.Feature;
import MITI.bridges.Denodo.Import.Objects.View;

/**
 * A source of Denodo metadata objects, read one at a time: the live server
 * (DenodoDatabaseImporter), a backup folder (DenodoBackupStreamReader) or a loader that saves what
 * it hands on (DenodoBackupStreamWriter). Each getNext method returns null when no object is left.
 */
public interface DenodoStreamingLoader {

	/** Loads the metadata of one database and returns the loader that streams it. */
	DenodoStreamingLoader subLoader(Database database) throws MIRException;

	/** false when the server is too old for the metadata functions the import uses. */
	boolean isDenodoUpdated() throws MIRException;

	/**
	 * Together with getDatabaseMinorVersion, gives the Denodo server version that the streamed
	 * metadata comes from.
	 */
	int getDatabaseMajorVersion() throws MIRException;

	int getDatabaseMinorVersion() throws MIRException;

	/**
	 * Each call hands on the next object. No count is given, so a caller reads until null.
	 */
	Database getNextDatabase() throws MIRException;

	View getNextView() throws MIRException;

	Feature getNextFeature() throws MIRException;

	Dependency getNextDependency() throws MIRException;

	Association getNextAssociation() throws MIRException;
}
