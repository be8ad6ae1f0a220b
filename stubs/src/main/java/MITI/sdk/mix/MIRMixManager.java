// Stand-in for the host's model directory manager. A single model is the file model.xml in the
// directory; a multi-model directory has main.xml (the directory structure) and one file per
// content, content<id>.xml, named after the content's id in the directory structure.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.util.file.FileUtil;

import java.io.File;

public class MIRMixManager
{
	private final File directory;
	private final byte levelOfDetail;
	private final boolean removeText;

	public MIRMixManager(File directory) { this(directory, (byte) 1); }

	public MIRMixManager(File directory, byte levelOfDetail) { this(directory, levelOfDetail, false); }

	public MIRMixManager(File directory, byte levelOfDetail, boolean removeText)
	{
		this.directory = directory;
		this.levelOfDetail = levelOfDetail;
		this.removeText = removeText;
	}

	public static File getModelFile(File directory) { return new File(directory, "model.xml"); }

	public static File getMultiModelFile(File directory) { return new File(directory, "main.xml"); }

	public File getMultiModelFile() { return getMultiModelFile(directory); }

	public File getDirectory() { return directory; }

	/** The directory structure saved here, or null when there is none. */
	public MIRDirectoryStructureModel loadDirectoryStructure() throws MIRException
	{
		File file = getMultiModelFile();
		return file.isFile() ? (MIRDirectoryStructureModel) MIRMIXImport.load(file) : null;
	}

	public File saveDirectoryStructure(MIRModel structure) throws MIRException
	{
		File file = getMultiModelFile();
		new MIRMIXExport(levelOfDetail, removeText).run(file, structure);
		return file;
	}

	public File getFile(MIRContent content) { return new File(directory, "content" + content.getId() + ".xml"); }

	/** Saves the model of the content in its file here. */
	public File saveModel(MIRContent content) throws MIRException { return saveModel(content, getFile(content)); }

	public File saveModel(MIRContent content, File file) throws MIRException
	{
		MIRModel model = content.getModel();
		if (model == null)
			throw new MIRException("The content " + content.getName() + " has no model to save.");
		new MIRMIXExport(levelOfDetail, removeText).run(file, model);
		return file;
	}

	public File savePartialModel(MIRContent content) throws MIRException { return saveModel(content); }

	/** Loads the content's model from its file here, and attaches it to the content. */
	public MIRModel loadModel(MIRContent content) throws MIRException
	{
		File file = getFile(content);
		if (!file.isFile())
			throw new MIRException("No model file for the content " + content.getName() + ": " + file);
		MIRModel model = (MIRModel) MIRMIXImport.load(file);
		content.addModel(model);
		return model;
	}

	/** Copies a model file (a cached or converted model) into this directory as the content's model. */
	public boolean copyModel(MIRContent content, File source) throws MIRException
	{
		File file = getFile(content);
		if (!FileUtil.copy(source, file))
			throw new MIRException("Cannot copy " + source + " to " + file);
		return true;
	}
}
