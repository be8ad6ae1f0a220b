-- A SQL Server database for the SQL Server and Azure SQL imports: schemas dbo and sales with
-- tables, keys, an index, a view, a procedure, a function and an external table.
UPDATE sys.server_properties SET value = 'Sales database of the shop' WHERE property = 'Description';
CREATE SCHEMA dbo;
CREATE SCHEMA sales;

CREATE TABLE dbo.customer(id INT IDENTITY(1,1) PRIMARY KEY, name NVARCHAR(100) NOT NULL, email VARCHAR(200) UNIQUE, country CHAR(2) DEFAULT 'FR');
COMMENT ON TABLE dbo.customer IS 'Shop customers';
COMMENT ON COLUMN dbo.customer.email IS 'Contact address';

CREATE TABLE sales.orders(order_id INT PRIMARY KEY, customer_id INT NOT NULL, amount DECIMAL(10,2), order_date DATE,
	CONSTRAINT fk_orders_customer FOREIGN KEY(customer_id) REFERENCES dbo.customer(id) ON DELETE CASCADE);
CREATE INDEX ix_orders_date ON sales.orders(order_date DESC);

CREATE TABLE sales.order_line(order_id INT, line_no INT, product VARCHAR(50), quantity INT, PRIMARY KEY(order_id, line_no),
	CONSTRAINT fk_line_order FOREIGN KEY(order_id) REFERENCES sales.orders(order_id));

CREATE VIEW sales.customer_orders AS SELECT c.name, c.country, o.amount FROM dbo.customer c JOIN sales.orders o ON o.customer_id = c.id;

INSERT INTO sys.standin_modules VALUES ('sales', 'add_order', 'P',
	'CREATE PROCEDURE sales.add_order @customer_id INT, @amount DECIMAL(10,2) AS INSERT INTO sales.orders(customer_id, amount) VALUES (@customer_id, @amount)',
	NULL, 'Records an order');
INSERT INTO sys.standin_module_parameters VALUES ('sales', 'add_order', '@customer_id', 1, 'int', 4, 10, 0, 0),
	('sales', 'add_order', '@amount', 2, 'decimal', 9, 10, 2, 0);
INSERT INTO sys.standin_modules VALUES ('dbo', 'customer_count', 'FN',
	'CREATE FUNCTION dbo.customer_count() RETURNS INT AS BEGIN RETURN (SELECT COUNT(*) FROM dbo.customer) END', NULL, NULL);
INSERT INTO sys.standin_module_parameters VALUES ('dbo', 'customer_count', '', 0, 'int', 4, 10, 0, 0);

-- an external table over a table of another database (Azure SQL elastic query)
INSERT INTO sys.external_data_sources VALUES (1, 'crm_source', 'RDBMS', 'crm-server', 'crm');
CREATE TABLE dbo.crm_contact(contact_id INT, full_name NVARCHAR(100));
INSERT INTO sys.standin_external_tables VALUES ('dbo', 'crm_contact', 1, 'dbo', 'contact', NULL);
