-- Repository of the project PAYROLL (engine SqlServer), for the repository server stand-in.
INSERT INTO MFLPARInfo VALUES ('CONN1', 'mvs1.example.com'), ('CONN2', 'mvs2.example.com');
INSERT INTO Paths VALUES
 (1, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.SRC\PAYMAIN'),
 (2, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN2\PAY.SRC\PAYCALC'),
 (3, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.CICS\PAYCICS'),
 (4, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.CICS.V2\PAYCICS'),
 (5, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.O''NEIL\PAYQ');
INSERT INTO Occurrences VALUES (1, 1, 1), (2, 2, 2), (3, 3, 3), (4, 4, 4), (5, 5, 5);
INSERT INTO Programs VALUES
 (1, 'PAYMAIN', NULL, 1, 1),
 (2, 'PAYCALC', 'PAYMAIN', 1, 2),
 (3, 'PAYCICS', NULL, 1, 3),
 (4, 'PAYCICS', NULL, 1, 4),
 (5, 'PAYQ', 'PAYMAIN', 2, 5),
 (6, 'PAYINQ1', NULL, 1, NULL),
 (7, 'PAYINQ2', NULL, 3, NULL);
INSERT INTO ProgramAliases VALUES
 (1, 'PAYMAIN', 0), (3, 'PAYCICS', 0), (4, 'PAYCICS', 0), (6, 'CICS1:PAYINQ', 0), (7, 'payinq:V2', 0),
 (5, 'PAYINQ', 1), (2, 'XPAYINQ', 0);
INSERT INTO JCLPosition VALUES
 (1, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.SRC\PAYMAIN'),
 (2, 'C:\Repo\PAYROLL\Mainframe Library Members\CONN1\PAY.SRC\PAYMAIN');
INSERT INTO JCLJob VALUES (1, 'PAYJOB', 'PAYMAIN', 1, 1), (2, 'PAYOLD', 'PAYMAIN', 2, 0);
INSERT INTO Resources VALUES (1, 'PAYREC', 5, 1), (2, 'PAY1', 14, 3), (3, 'PAY1', 5, 3), (4, 'PAY2', 14, 4);
INSERT INTO StatementReference VALUES (1, 1), (2, 1), (3, 3);
INSERT INTO JCLPhysicalDataSet VALUES (1, 'PAY.LOADLIB', 0, NULL), (2, 'PAY.HIST', 1, 4), (3, 'PAY.OLD', 0, 9);
INSERT INTO JCLDDRef VALUES (1, 1, NULL), (1, 2, 'PAYMAIN'), (2, 3, NULL), (3, 2, NULL);
INSERT INTO SqlTables VALUES (1, 'EMPLOYEE'), (2, 'PAY_HISTORY');
