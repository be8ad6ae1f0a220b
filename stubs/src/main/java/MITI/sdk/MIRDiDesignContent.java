// Stand-in for the host's DI design content (MIRDiDesignContent): the content of a DI model (a mapping or job design).
package MITI.sdk;

import java.util.SortedSet;

public class MIRDiDesignContent extends MIRContent
{
	public MIRDiDesignContent() { }

	/** A copy of other's properties, without its links. */
	public MIRDiDesignContent(MIRDiDesignContent other) { getProperties().putAll(other.getProperties()); }

	public boolean setExecutable(boolean value) { return set("Executable", value); }

	public boolean addClientOfDiEmbedding(MIRDiEmbedding value) { return addLink("ClientOfDiEmbedding", value, "ClientDiDesignContent", true); }

	public SortedSet<MIRDiEmbedding> getClientOfDiEmbeddings() { return getLinkSet("ClientOfDiEmbedding"); }

	public int getSupplierOfDiEmbeddingCount() { return getLinkCount("SupplierOfDiEmbedding"); }

	public boolean addDiRuntimeContent(MIRDiRuntimeContent value) { return addLink("DiRuntimeContent", value, "DiDesignContent", false); }

	public boolean addExecutedDiRuntimeContent(MIRDiRuntimeContent value) { return addLink("ExecutedDiRuntimeContent", value, "ExecutedByDiDesignContent", false); }

	public SortedSet<MIRDiRuntimeContent> getExecutedDiRuntimeContents() { return getLinkSet("ExecutedDiRuntimeContent"); }

	public boolean addParameterDiDesignContent(MIRDiDesignContent value) { return addLink("ParameterDiDesignContent", value, "ParameterOfDiDesignContent", false); }
}
