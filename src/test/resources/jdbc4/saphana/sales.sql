-- An SAP HANA database for the SAP HANA import: schemas SALES and HR with tables, keys, an
-- index, a view, a sequence, a procedure and a function, and a calculation view of package
-- sales.reports over SALES.ORDERS.
CREATE SCHEMA SALES;
CREATE SCHEMA HR;

CREATE TABLE SALES.CUSTOMER(ID INTEGER PRIMARY KEY, NAME VARCHAR(100) NOT NULL, COUNTRY VARCHAR(2) DEFAULT 'DE');
COMMENT ON TABLE SALES.CUSTOMER IS 'Shop customers';
CREATE TABLE SALES.ORDERS(ORDER_ID INTEGER PRIMARY KEY, CUSTOMER_ID INTEGER NOT NULL, AMOUNT DECIMAL(10,2), ORDER_DATE DATE,
	CONSTRAINT FK_ORDERS_CUSTOMER FOREIGN KEY(CUSTOMER_ID) REFERENCES SALES.CUSTOMER(ID));
CREATE INDEX IX_ORDERS_DATE ON SALES.ORDERS(ORDER_DATE);
CREATE VIEW SALES.CUSTOMER_ORDERS AS SELECT c.NAME, c.COUNTRY, o.AMOUNT FROM SALES.CUSTOMER c JOIN SALES.ORDERS o ON o.CUSTOMER_ID = c.ID;
CREATE SEQUENCE SALES.ORDER_SEQ START WITH 1000 INCREMENT BY 1;
CREATE TABLE HR.EMPLOYEE(EMP_ID INTEGER PRIMARY KEY, FULL_NAME VARCHAR(200), EMAIL VARCHAR(200) UNIQUE);
INSERT INTO SYS.STANDIN_CREATE_TIMES VALUES ('SALES', 'CUSTOMER', TIMESTAMP '2024-01-10 09:00:00'), ('SALES', 'ORDERS', TIMESTAMP '2024-01-11 09:00:00'),
	('HR', 'EMPLOYEE', TIMESTAMP '2024-02-01 09:00:00');

INSERT INTO SYS.PROCEDURES VALUES ('SALES', 'ADD_ORDER',
	'CREATE PROCEDURE SALES.ADD_ORDER(IN CUSTOMER_ID INTEGER, IN AMOUNT DECIMAL(10,2)) AS BEGIN INSERT INTO SALES.ORDERS(CUSTOMER_ID, AMOUNT) VALUES (:CUSTOMER_ID, :AMOUNT); END');
INSERT INTO SYS.PROCEDURE_PARAMETERS VALUES ('SALES', 'ADD_ORDER', 'CUSTOMER_ID', 1, 'INTEGER', 10, 0, 'IN'),
	('SALES', 'ADD_ORDER', 'AMOUNT', 2, 'DECIMAL', 10, 2, 'IN');
INSERT INTO SYS.FUNCTIONS VALUES ('HR', 'EMPLOYEE_COUNT', 'CREATE FUNCTION HR.EMPLOYEE_COUNT() RETURNS N INTEGER AS BEGIN SELECT COUNT(*) INTO N FROM HR.EMPLOYEE; END');
INSERT INTO SYS.FUNCTION_PARAMETERS VALUES ('HR', 'EMPLOYEE_COUNT', 'N', 1, 'INTEGER', 10, 0, 'RETURN');

-- the calculation view sales.reports/CV_ORDERS: a projection of SALES.ORDERS
INSERT INTO "_SYS_REPO".ACTIVE_OBJECT VALUES ('sales.reports', 'CV_ORDERS', 'calculationview',
'<?xml version="1.0" encoding="UTF-8"?>
<Calculation:scenario xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:Calculation="http://www.sap.com/ndb/BiModelCalculation.ecore" id="CV_ORDERS" dataCategory="CUBE" calculationScenarioType="TREE_BASED">
  <localVariables/>
  <dataSources>
    <DataSource id="ORDERS" type="DATA_BASE_TABLE">
      <columnObject schemaName="SALES" columnObjectName="ORDERS"/>
    </DataSource>
  </dataSources>
  <calculationViews>
    <calculationView xsi:type="Calculation:ProjectionView" id="Projection_1">
      <viewAttributes>
        <viewAttribute id="ORDER_ID"/>
        <viewAttribute id="CUSTOMER_ID"/>
        <viewAttribute id="AMOUNT"/>
      </viewAttributes>
      <calculatedViewAttributes/>
      <input node="#ORDERS">
        <mapping xsi:type="Calculation:AttributeMapping" target="ORDER_ID" source="ORDER_ID"/>
        <mapping xsi:type="Calculation:AttributeMapping" target="CUSTOMER_ID" source="CUSTOMER_ID"/>
        <mapping xsi:type="Calculation:AttributeMapping" target="AMOUNT" source="AMOUNT"/>
      </input>
    </calculationView>
  </calculationViews>
  <logicalModel id="Projection_1">
    <attributes>
      <attribute id="ORDER_ID" order="1">
        <keyMapping columnObjectName="Projection_1" columnName="ORDER_ID"/>
      </attribute>
      <attribute id="CUSTOMER_ID" order="2">
        <keyMapping columnObjectName="Projection_1" columnName="CUSTOMER_ID"/>
      </attribute>
    </attributes>
    <calculatedAttributes/>
    <baseMeasures>
      <measure id="AMOUNT" order="3" aggregationType="sum" measureType="simple">
        <measureMapping columnObjectName="Projection_1" columnName="AMOUNT"/>
      </measure>
    </baseMeasures>
    <calculatedMeasures/>
  </logicalModel>
</Calculation:scenario>
');
INSERT INTO "_SYS_BI".BIMC_DESCRIPTIONS VALUES ('sales.reports::CV_ORDERS', '&&VIEW_NAME&&', '', 'Orders for reporting');
INSERT INTO "_SYS_BI".BIMC_CUBES VALUES ('sales.reports', 'CV_ORDERS');
INSERT INTO "_SYS_BI".BIMC_DIMENSION_VIEW VALUES
	('_SYS_BIC', 'sales.reports', 'CV_ORDERS', 'CV_ORDERS', NULL, 'ORDER_ID', 'ORDER_ID', 'INTEGER', 0, 'Order', '000001', 0),
	('_SYS_BIC', 'sales.reports', 'CV_ORDERS', 'CV_ORDERS', NULL, 'CUSTOMER_ID', 'CUSTOMER_ID', 'INTEGER', 0, 'Customer', '000002', 0),
	('_SYS_BIC', 'sales.reports', 'CV_ORDERS', 'Measures', NULL, 'AMOUNT', 'AMOUNT', 'DECIMAL(10,2)', 1, 'Amount', '000003', 0);
