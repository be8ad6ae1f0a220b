CREATE MAPPING "LoadEmployees" COMMENT 'Employees with their department';
CREATE CONNECTION "hrsys" TYPE "RELATIONAL DATABASE";
CREATE CONNECTION "mart" TYPE "RELATIONAL DATABASE";
SELECT "e"."emp_no" AS "employee_key", "e"."first_name" || ' ' || "e"."last_name" AS "employee_name", "d"."dept_title" AS "department_name"
INTO "people"."dim_employee"@"mart"
FROM "hr"."employees"@"hrsys" AS "e" JOIN "hr"."departments"@"hrsys" AS "d" ON "d"."dept_id" = "e"."dept_id"
WHERE "e"."terminated_flag" = 'N';
