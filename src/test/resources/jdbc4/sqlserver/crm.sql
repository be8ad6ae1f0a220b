-- A second SQL Server database on the stand-in server, the crm database the external table of
-- sales.sql reads: schema dbo with the contact table and a view.
CREATE SCHEMA dbo;
CREATE TABLE dbo.contact(contact_id INT PRIMARY KEY, full_name NVARCHAR(100) NOT NULL);
CREATE VIEW dbo.contact_names AS SELECT full_name FROM dbo.contact;
