/*
 * Builds design packages for SAP transaction codes from repository rows and links each one to the
 * programs, function groups and classes it refers to. initTransactions creates a transaction under
 * a "Transactions" folder of its owning selected package and makes it the current item.
 * initTransactionPrograms and initTransactionParameters then handle rows that match that current
 * item, so rows must arrive in the same order as the transaction rows.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;

public class R3Transactions extends R3OrderedObjectContainer<R3DesignPackage>
{
	public R3Transactions()
	{
		super(R3ObjectType.Transaction);
	}
	
	@Override
	protected String getItemId(String[] values)
	{
		// The item key is the transaction code in column 0, the same value used as the current
		// item in initTransactions.
		return tryGetValue(values, 0);
	}
	
	@Override
	protected R3RepositoryStructure getRootTable() { return R3RepositoryStructure.Transaction; }
	
	public void initTransactions(String[] values)
	{
		String tcode = tryGetValue(values, 0);
		
		String packageName = tryGetValue(values, 1);
		
		String ttext = tryGetValue(values, 2);
		
		R3DesignPackage rdp = (R3DesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Package, packageName));
		// An unknown or unselected owning package means no transaction is created for this row.
		if (rdp == null || !Subsetter.isSelected(rdp))
			return;
		
		R3DesignPackage transaction = new R3DesignPackage();
		transaction.setName(tcode);
		transaction.setPhysicalName(tcode);
		transaction.setDescription(ttext);
		transaction.setNativeType(R3ObjectType.Transaction.getNativeType());
		transaction.setNativeId(new R3ObjectId(R3ObjectType.Transaction, tcode).toString());
		// Marks this transaction as current so that later program and parameter rows with the same
		// code attach to it.
		setCurrentItem(transaction, tcode);
		addObject(transaction.getNativeId(), transaction);
		
		// The folder is created once per package and reused by all its later transactions.
		MIRNamespaceElement transactions = rdp.getNamespaceElement("Transactions");
		if (transactions == null)
		{
			transactions = new MIRDesignPackage();
			transactions.setName("Transactions");
			transactions.setNativeType("Transactions");
			rdp.addNamespaceElement(transactions);
		}
		((MIRDesignPackage)transactions).addNamespaceElementUniqueName(transaction);
	}
	
	public boolean initTransactionPrograms(String[] values, MIRStoreModel model)
	{
		if (values == null)
			return true;
		
		String tcode = tryGetValue(values, 0);
		
		String progName = tryGetValue(values, 1);
		
		// A negative comparison returns false and a positive one returns true with nothing added,
		// so only a matching code goes on.
		if (compareWithCurrentItem(tcode) < 0)
			return false;
		else if (compareWithCurrentItem(tcode) > 0)
			return true;
		
		MIRDesignPackage reference = (MIRDesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Program, progName));
		// If no program is found, a name such as "SAPLXYZ" is looked up as function group "XYZ".
		if (reference == null && progName.startsWith("SAPL"))
			reference = (MIRDesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.FunctionGroup,progName.substring("SAPL".length())));
		if (reference != null)
		{
			R3DesignPackage transaction = getCurrentItem().item;
			// Skips a reference that is already imported, since several rows can name the same
			// target.
			if (!transaction.containsImportedNamespaceElement(reference))
				transaction.addImportedNamespaceElementUniqueName(reference);
		}
		
		return true;
	}
	
	public boolean initTransactionParameters(String[] values, MIRStoreModel model)
	{
		String classSeparator = "\\CLASS=";
		
		if (values == null)
			return true;
		
		String tcode = tryGetValue(values, 0);
		
		String param = tryGetValue(values, 1);
		
		if (compareWithCurrentItem(tcode) < 0)
			return false;
		else if (compareWithCurrentItem(tcode) > 0)
			return true;
		
		MIRDesignPackage reference = null;
		// For "A=1\CLASS=ZCL_A\B=2", the text after the separator is "ZCL_A\B=2", and cutting at
		// the backslash gives "ZCL_A". Without the separator the row adds nothing but still
		// returns true.
		int classIdx = param.indexOf(classSeparator);
		if (classIdx >= 0)
		{
			String className = param.substring(classIdx + classSeparator.length());
			int backSlashIdx = className.indexOf("\\");
			if (backSlashIdx > 0)
				className = className.substring(0,backSlashIdx);
			
			reference = (MIRDesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Class, className));
		}
		if (reference != null)
		{
			R3DesignPackage transaction = getCurrentItem().item;
			if (!transaction.containsImportedNamespaceElement(reference))
				transaction.addImportedNamespaceElementUniqueName(reference);
		}
		
		return true;
	}
}
