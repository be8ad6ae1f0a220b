/*
 * Creates or reuses MIRDiDesignContent objects for ODI load plans, scenarios, packages and
 * mappings. Each is placed in a folder path that the directory processor builds under either the
 * scenarios folder or the projects folder. Each create method looks the content up by name in its
 * parent folder. Native id, type, dates, description and model key are initialized only while the
 * native id is still empty, so repeated calls for the same object return the existing content
 * unchanged.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.bridges.oracle.odi.common.AbstractDirectoryProcessor;
import MITI.bridges.oracle.odi.common.AbstractIdGenerator;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRFolder;

import oracle.odi.domain.project.OdiPackage;
import oracle.odi.domain.runtime.loadplan.OdiLoadPlan;
import oracle.odi.domain.runtime.scenario.OdiScenario;

public class ExecutableContentProcessor {
	private AbstractIdGenerator idGenerator;
	private AbstractDirectoryProcessor dp;
	/**
	 * Both root folders are read once in the constructor from the directory processor and are
	 * reused by every create call.
	 */
	MIRFolder projectsFolderRoot = null;
	MIRFolder mirLoadPlanFolder = null;

	public ExecutableContentProcessor(AbstractDirectoryProcessor directoryCreator,
			AbstractIdGenerator idGenerator) {
		this.dp = directoryCreator;
		this.idGenerator = idGenerator;
		this.projectsFolderRoot = directoryCreator.getProjectsFolder();
		this.mirLoadPlanFolder = directoryCreator.getScenariosFolder();
	}


	/**
	 * Looks the content up by name and adds a new, uninitialized content to the folder only when
	 * none exists. An existing entry of another content type would fail the cast.
	 */
	MIRDiDesignContent getContent(MIRFolder parentFolder, String name) {
		MIRDiDesignContent result = (MIRDiDesignContent)parentFolder.getFolderContent(name);
		if (result == null) 
		{
			result = new MIRDiDesignContent();
			result.setName(name);
			parentFolder.addFolderContentUniqueName(result);
		}
		return result;
	}
	/**
	 * The model key is set last because buildModelKey reads the last modification time assigned
	 * just above.
	 */
	void initContent(MIRDiDesignContent content, String id, String type, MIRDate firstDate, MIRDate lastDate, String description) {
		content.setNativeId(id);
		content.setNativeType(type);
		content.setCreationTime(firstDate);
		content.setLastModificationTime(lastDate);
		content.setDescription(description);
		content.setModelKey(buildModelKey(id, content));
	}

	public MIRDiDesignContent createLoadPlanContent(OdiLoadPlan loadPlan) {
		// Load plans are placed under the scenarios folder hierarchy, with "SF" as the folder-path
		// argument.
		MIRDiDesignContent loadPlanContent = this.getContent(dp.buildFoldersPathFromODIFolder(mirLoadPlanFolder, loadPlan.getScenarioFolder(), "SF"), loadPlan.getName());
		if (BridgeUtils.isNullOrEmpty(loadPlanContent.getNativeId()))
		{
			this.initContent(loadPlanContent, idGenerator.buildUniqueId(loadPlan), OdiLoadPlan.class.getSimpleName(), new MIRDate(loadPlan.getFirstDate()), new MIRDate(loadPlan.getLastDate()), loadPlan.getDescription());
		}
		return loadPlanContent;
	}

	private String buildModelKey(String id, MIRDiDesignContent content) {
		// The key changes whenever the last modification time changes; for example, id X with a
		// time of 1000 ms gives "X_v:1000".
		return id + "_v:" + Long.toString(content.getLastModificationTime().get().getTimeInMillis());
	}


	public MIRDiDesignContent createScenarioContent(OdiScenario scenario) {
		// The scenario name gets its version appended after a space, for example "LOAD" and "001"
		// give "LOAD 001", so each version gets its own content.
		MIRDiDesignContent loadPlanContent = this.getContent(dp.buildFoldersPathFromODIFolder(mirLoadPlanFolder, scenario.getScenarioFolder(), "SF"), LoadPlanRuntimeActivityHelper.buildScenarioNameWithVersion(scenario.getName(), scenario.getVersion()));
		if (BridgeUtils.isNullOrEmpty(loadPlanContent.getNativeId())) {
			this.initContent(loadPlanContent, idGenerator.buildUniqueId(scenario), scenario.getClass().getSimpleName(), new MIRDate(scenario.getFirstDate()), new MIRDate(scenario.getLastDate()), scenario.getDescription());
		}
		return loadPlanContent;
	}

	public MIRDiDesignContent createPackageContent(OdiPackage ppackage) {
		// Packages go under the projects folder, with "PF" as the folder-path argument and the
		// group name "Packages".
		MIRFolder parent = dp.buildFoldersPathFromODIFolder(projectsFolderRoot, ppackage.getParentFolder(), "PF", "Packages");
		MIRDiDesignContent content = this.getContent(parent, ppackage.getName());
		if (BridgeUtils.isNullOrEmpty(content.getNativeId())) {
			this.initContent(content, idGenerator.buildUniqueId(ppackage), ppackage.getClass().getSimpleName(), new MIRDate(ppackage.getFirstDate()), new MIRDate(ppackage.getLastDate()), ppackage.getDescription());
		}
		return content;
	}

	public MIRDiDesignContent createMappingContent(ITransformation transformation) {
		MIRDiDesignContent content;
		MIRFolder parentFolder = dp.buildFoldersPathFromODIFolder(projectsFolderRoot, transformation.getFolder(), "PF", transformation.getTransformationGroupName());
		// Only the mapping path rejects a null parent folder, with an unchecked
		// IllegalStateException.
		if (parentFolder == null) {
			throw new IllegalStateException();
		}
		content = getContent(parentFolder, transformation.getName());
		if (BridgeUtils.isNullOrEmpty(content.getNativeId())) {
			// The transformation already provides MIRDate values, so no conversion is needed here,
			// unlike for the ODI objects above.
			this.initContent(content, transformation.getUniqueId(), transformation.getNativeType(), transformation.getFirstDate(), transformation.getLastDate(), transformation.getDescription());
		}
		return content;
	}
}
