-- Repository of the project BILLING (engine Db2Z), for the repository server stand-in.
INSERT INTO MFLPARInfo VALUES ('CONN1', 'mvs1.example.com');
INSERT INTO Paths VALUES
 (1, 'C:\Repo\BILLING\Mainframe Library Members\CONN1\BILL.SRC\BILLMAIN'),
 (2, 'C:\Repo\BILLING\Mainframe Library Members\CONN1\BILL.CICS\BILLCICS');
INSERT INTO Occurrences VALUES (1, 1, 1), (2, 2, 2);
INSERT INTO Programs VALUES (1, 'BILLMAIN', NULL, 1, 1), (2, 'BILLCICS', NULL, 1, 2), (3, 'PAYCICS', NULL, 1, NULL);
INSERT INTO ProgramAliases VALUES (1, 'BILLMAIN', 0), (2, 'BILLCICS', 0), (3, 'PAYCICS', 0);
INSERT INTO JCLPosition VALUES (1, 'C:\Repo\BILLING\Mainframe Library Members\CONN1\BILL.SRC\BILLMAIN');
INSERT INTO JCLJob VALUES (1, 'BILLJOB', 'BILLMAIN', 1, 1);
INSERT INTO Resources VALUES (1, 'BILLREC', 6, 1), (2, 'BIL1', 14, 2);
INSERT INTO StatementReference VALUES (1, 1);
INSERT INTO JCLPhysicalDataSet VALUES (1, 'PAY.LOADLIB', 0, NULL), (2, 'BILL.INVOICES', 1, 12);
INSERT INTO JCLDDRef VALUES (1, 1, NULL), (2, 2, NULL);
INSERT INTO SqlTables VALUES (1, 'INVOICE'), (2, 'EMPLOYEE');
