-- A Denodo server's content for the Denodo import: databases sales and finance.
INSERT INTO VDP.DATABASES(NAME, DESCRIPTION) VALUES ('sales', 'Shop sales'), ('finance', 'Finance reports');

INSERT INTO VDP.DATASOURCES VALUES ('sales', 'ds_shop', 'jdbc',
'CREATE DATASOURCE JDBC ds_shop
    DRIVERCLASSNAME = ''org.postgresql.Driver''
    DATABASEURI = ''jdbc:postgresql://shop-db:5432/shop''
    DATABASENAME = ''postgresql''
    DATABASEVERSION = ''10''
    USERNAME = ''reader'';
', TIMESTAMP '2024-01-10 09:00:00', TIMESTAMP '2024-01-10 09:00:00');
INSERT INTO VDP.DATASOURCES VALUES ('finance', 'ds_rates', 'df',
'CREATE DATASOURCE DF ds_rates
    ROUTE LOCAL ''LocalConnection'' ''/data/rates.csv''
    COLUMNDELIMITER = '',''
    HEADER = TRUE;
', TIMESTAMP '2024-02-01 08:00:00', TIMESTAMP '2024-02-01 08:00:00');

INSERT INTO VDP.VIEWS VALUES ('sales', 'customer', 0, 'Shop customers', '/base',
'CREATE WRAPPER JDBC customer
    DATASOURCENAME=ds_shop
    CATALOGNAME=''shop''
    SCHEMANAME=''public''
    RELATIONNAME=''customer'';
CREATE TABLE customer I18N us_pst (
    id:int, name:text, country:text
) CACHE OFF;
', TIMESTAMP '2024-01-11 10:00:00', TIMESTAMP '2024-03-01 10:00:00', FALSE);
INSERT INTO VDP.VIEWS VALUES ('sales', 'orders', 0, 'Shop orders', '/base',
'CREATE WRAPPER JDBC orders
    DATASOURCENAME=ds_shop
    CATALOGNAME=''shop''
    SCHEMANAME=''public''
    RELATIONNAME=''orders'';
CREATE TABLE orders I18N us_pst (
    order_id:int, customer_id:int, amount:decimal, order_date:localdate
) CACHE OFF;
', TIMESTAMP '2024-01-11 10:05:00', TIMESTAMP '2024-01-11 10:05:00', FALSE);
INSERT INTO VDP.VIEWS VALUES ('sales', 'customer_orders', 1, 'Orders with their customer', '/derived',
'CREATE VIEW customer_orders AS SELECT c.name, c.country, o.amount FROM customer c INNER JOIN orders o ON c.id = o.customer_id;
', TIMESTAMP '2024-01-12 11:00:00', TIMESTAMP '2024-04-02 11:00:00', FALSE);
INSERT INTO VDP.VIEWS VALUES ('sales', 'big_orders', 1, 'Orders over 100', '/derived',
'CREATE VIEW big_orders AS SELECT order_id, amount FROM orders WHERE amount > 100;
', TIMESTAMP '2024-01-12 11:30:00', TIMESTAMP '2024-01-12 11:30:00', FALSE);
INSERT INTO VDP.VIEWS VALUES ('finance', 'revenue_by_country', 1, 'Revenue per country', '/',
'CREATE VIEW revenue_by_country AS SELECT country, SUM(amount) AS revenue FROM sales.customer_orders GROUP BY country;
', TIMESTAMP '2024-02-02 09:00:00', TIMESTAMP '2024-02-02 09:00:00', FALSE);
INSERT INTO VDP.VIEWS VALUES ('finance', 'fx_rates', 0, 'Exchange rates file', '/',
'CREATE WRAPPER DF fx_rates
    DATASOURCENAME=ds_rates;
CREATE TABLE fx_rates I18N us_pst (
    currency:text, rate:double
);
', TIMESTAMP '2024-02-01 08:30:00', TIMESTAMP '2024-02-01 08:30:00', FALSE);

INSERT INTO VDP.VIEW_COLUMNS VALUES
('sales', 'customer', 'id', 'Customer key', 'int', 10, 0, FALSE, 1),
('sales', 'customer', 'name', '', 'text', 100, 0, TRUE, 2),
('sales', 'customer', 'country', '', 'text', 50, 0, TRUE, 3),
('sales', 'orders', 'order_id', '', 'int', 10, 0, FALSE, 1),
('sales', 'orders', 'customer_id', '', 'int', 10, 0, FALSE, 2),
('sales', 'orders', 'amount', 'Order total', 'decimal', 10, 2, TRUE, 3),
('sales', 'orders', 'order_date', '', 'localdate', 0, 0, TRUE, 4),
('sales', 'customer_orders', 'name', '', 'text', 100, 0, TRUE, 1),
('sales', 'customer_orders', 'country', '', 'text', 50, 0, TRUE, 2),
('sales', 'customer_orders', 'amount', '', 'decimal', 10, 2, TRUE, 3),
('sales', 'big_orders', 'order_id', '', 'int', 10, 0, FALSE, 1),
('sales', 'big_orders', 'amount', '', 'decimal', 10, 2, TRUE, 2),
('finance', 'revenue_by_country', 'country', '', 'text', 50, 0, TRUE, 1),
('finance', 'revenue_by_country', 'revenue', '', 'decimal', 12, 2, TRUE, 2),
('finance', 'fx_rates', 'currency', '', 'text', 3, 0, TRUE, 1),
('finance', 'fx_rates', 'rate', '', 'double', 0, 0, TRUE, 2);

INSERT INTO VDP.VIEW_SOURCES VALUES
('sales', 'customer', 'Base View', 'sales', 'ds_shop', 'Jdbc Datasource'),
('sales', 'orders', 'Base View', 'sales', 'ds_shop', 'Jdbc Datasource'),
('sales', 'customer_orders', 'Inner Any Any Join', 'sales', 'customer', 'Base View'),
('sales', 'customer_orders', 'Inner Any Any Join', 'sales', 'orders', 'Base View'),
('sales', 'big_orders', 'Select', 'sales', 'orders', 'Base View'),
('finance', 'revenue_by_country', 'Group By', 'sales', 'customer_orders', 'Inner Any Any Join'),
('finance', 'fx_rates', 'Base View', 'finance', 'ds_rates', 'Df Datasource');

INSERT INTO VDP.COLUMN_SOURCES VALUES
('sales', 'customer', 'id', 'ds_shop', 'id', 'shop', 'public', 'customer'),
('sales', 'customer', 'name', 'ds_shop', 'name', 'shop', 'public', 'customer'),
('sales', 'customer', 'country', 'ds_shop', 'country', 'shop', 'public', 'customer'),
('sales', 'orders', 'order_id', 'ds_shop', 'order_id', 'shop', 'public', 'orders'),
('sales', 'orders', 'customer_id', 'ds_shop', 'customer_id', 'shop', 'public', 'orders'),
('sales', 'orders', 'amount', 'ds_shop', 'amount', 'shop', 'public', 'orders'),
('sales', 'orders', 'order_date', 'ds_shop', 'order_date', 'shop', 'public', 'orders'),
('sales', 'customer_orders', 'name', 'customer', 'name', NULL, NULL, NULL),
('sales', 'customer_orders', 'country', 'customer', 'country', NULL, NULL, NULL),
('sales', 'customer_orders', 'amount', 'orders', 'amount', NULL, NULL, NULL),
('sales', 'big_orders', 'order_id', 'orders', 'order_id', NULL, NULL, NULL),
('sales', 'big_orders', 'amount', 'orders', 'amount', NULL, NULL, NULL),
('finance', 'revenue_by_country', 'country', 'customer_orders', 'country', NULL, NULL, NULL),
('finance', 'revenue_by_country', 'revenue', 'customer_orders', 'amount', NULL, NULL, NULL),
('finance', 'fx_rates', 'currency', 'ds_rates', 'currency', NULL, NULL, NULL),
('finance', 'fx_rates', 'rate', 'ds_rates', 'rate', NULL, NULL, NULL);

INSERT INTO VDP.VIEWS VALUES ('sales', 'fr_customers', 0, 'French customers, from a query', '/base',
'CREATE WRAPPER JDBC fr_customers
    DATASOURCENAME=ds_shop
    SQLSENTENCE=''SELECT id, name FROM public.customer WHERE country = ''''FR'''''';
CREATE TABLE fr_customers I18N us_pst (
    id:int, name:text
) CACHE OFF;
', TIMESTAMP '2024-01-13 10:00:00', TIMESTAMP '2024-01-13 10:00:00', FALSE);
INSERT INTO VDP.VIEW_QUERIES VALUES ('sales', 'fr_customers', 'SELECT id, name FROM public.customer WHERE country = ''FR''');
INSERT INTO VDP.VIEW_COLUMNS VALUES
('sales', 'fr_customers', 'id', '', 'int', 10, 0, FALSE, 1),
('sales', 'fr_customers', 'name', '', 'text', 100, 0, TRUE, 2);
INSERT INTO VDP.VIEW_SOURCES VALUES ('sales', 'fr_customers', 'Base View', 'sales', 'ds_shop', 'Jdbc Datasource');
INSERT INTO VDP.COLUMN_SOURCES VALUES
('sales', 'fr_customers', 'id', 'ds_shop', 'id', NULL, NULL, NULL),
('sales', 'fr_customers', 'name', 'ds_shop', 'name', NULL, NULL, NULL);

INSERT INTO VDP.ASSOCIATIONS VALUES ('sales', 'customer_has_orders', 'A customer places orders', 'customer.id = orders.customer_id',
	'customer', 'sales', 'customer', '1', 'orders', 'sales', 'orders', '0,n');

-- The rows of the base views customer and orders, which the data profiling samples (as "sales"."customer").
CREATE SCHEMA "sales";
CREATE TABLE "sales"."customer"("id" INT, "name" VARCHAR(100), "country" VARCHAR(50));
INSERT INTO "sales"."customer" VALUES (1, 'Ada', 'FR'), (2, 'Bob', 'US'), (3, 'Chloe', 'FR'), (4, 'Dan', NULL);
CREATE TABLE "sales"."orders"("order_id" INT, "customer_id" INT, "amount" DECIMAL(10, 2), "order_date" DATE);
INSERT INTO "sales"."orders" VALUES (10, 1, 250.00, DATE '2024-01-05'), (11, 2, 80.50, DATE '2024-01-06'),
	(12, 1, 99.90, NULL), (13, 3, 120.00, DATE '2024-02-01'), (14, 2, 1000.00, DATE '2024-02-03');
