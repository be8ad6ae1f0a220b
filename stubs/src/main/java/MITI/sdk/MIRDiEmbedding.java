// Stand-in for the host's DI embedding (MIRDiEmbedding): a design that calls (embeds) another.
package MITI.sdk;

public class MIRDiEmbedding extends MIRElement
{
	public boolean addClientDiDesignContent(MIRDiDesignContent value) { MIRObject o = getLink("ClientDiDesignContent"); if (o != null) o.removeLink("ClientOfDiEmbedding", this, "ClientDiDesignContent"); return value != null && value.addLink("ClientOfDiEmbedding", this, "ClientDiDesignContent", true); }

	public MIRDiDesignContent getClientDiDesignContent() { return getLink("ClientDiDesignContent"); }

	public boolean addSupplierDiDesignContent(MIRDiDesignContent value) { return setLink("SupplierDiDesignContent", value, "SupplierOfDiEmbedding", false); }

	public MIRDiDesignContent getSupplierDiDesignContent() { return getLink("SupplierDiDesignContent"); }

	public boolean addParameterDiDesignContent(MIRDiDesignContent value) { return addLink("ParameterDiDesignContent", value, "ParameterOfDiEmbedding", false); }
}
