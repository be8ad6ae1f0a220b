CREATE MAPPING "LoadPayTotals" COMMENT 'Gross pay per employee';
CREATE CONNECTION "paysys" TYPE "ORACLE DATABASE";
CREATE CONNECTION "mart" TYPE "RELATIONAL DATABASE";
SELECT "p"."emp_no" AS "employee_key", SUM("p"."gross_amount") AS "total_pay"
INTO "people"."fact_pay"@"mart"
FROM "payroll"."payslips"@"paysys" AS "p"
GROUP BY "p"."emp_no";
