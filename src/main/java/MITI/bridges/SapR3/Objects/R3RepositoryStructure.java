/*
 * Names each kind of repository structure read from the SAP system and pairs it with the source
 * table or extract name it is loaded from, which TableName returns.
 */
package MITI.bridges.SapR3.Objects;

public enum R3RepositoryStructure {
	SystemInfo("SYSTEMINFO"),
	SoftwareComponents("SWCOMPS"),
	ApplicationComponent("DF14"),
	ApplicationComponentHierarchy("TNODE01"),
	Hierarchies("SCUS_HIER"),

	Package("TDEVC"),
	TablePackageIndex("DEVTB"),
	
	Table("DD02"),
	TableField("DD03"),
	
	ForeignKeyField("DD05"),
	SecondaryIndexHeader("DD12"),
	SecondaryIndexesField("DD17S"),

	Domain("DD01"),
	DomainValues("DD07"),
	
	DataElement("DD04"),
	Documentation("DOKTL_DATAELEMETS"),
	
	AggregateHeader("DD25L"),
	AggregateField("DD27S"),
	ViewsCondition("DD28S"),
	ViewsTables("DD26S"),
	ViewsDirectory("DEVVW"),
	ViewsSource("VIEWDDL"),
	
	//Table functions and their dependent tables
	TableFunctions("DD02B"),
	TableFunctionFields("DD03ND"),
	TableFunctionsInputParamaters("DD10B"),
	TableFunctionDirectories("DEVTF"),
	TableFunctionSources("TFDDL"),

	FunctionGroup("FUGR"),
	FunctionGroupDocumentation("DOKTL_FUGR"),
	
	Program("PROG"),

	Class("CLAS"),
	
	Transaction("TRAN"),
	TransactionPrograms("TSTC"),
	TransactionParameters("TSTCP"),
	
	EntityTables("D010TAB_TABLES"),
	EntityViews("D010TAB_VIEWS"),
	
	Function("TFDIR"),
	
	BaseIDoctypes("BASEIDOCTYPES"),
	IDoctypes("IDOCTYPES");
	
	/**
	 * Each constant passes its source name here; for example Program stores "PROG", and R3Programs
	 * returns Program as its root table.
	 */
	private R3RepositoryStructure(String tableName) {
		this._tableName = tableName;
	}
	
	/**
	 * Returns the name given to the constructor, e.g. TableFunctions gives "DD02B".
	 */
	public String TableName() {
		return this._tableName;
	}
	
	private String _tableName;
}
