// Stand-in for the host's package (MIRPackage): a namespace whose classifiers are also reached by name.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRPackage extends MIRNamespace
{
	public boolean addClassifier(MIRClassifier classifier) { return addNamespaceElement(classifier); }

	public SortedSet<MIRClassifier> getClassifiers() { SortedSet<MIRClassifier> s = new TreeSet<>(BY_NAME); for (MIRNamespaceElement e : this.<MIRNamespaceElement>getLinks("NamespaceElement")) if (e instanceof MIRClassifier) s.add((MIRClassifier) e); return s; }

	public int getClassifierCount() { return getClassifiers().size(); }

	public MIRClassifier getClassifier(String name) { for (MIRClassifier c : getClassifiers()) if (c.getName().equals(name)) return c; return null; }
}
