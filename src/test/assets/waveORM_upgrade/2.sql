CREATE TABLE tbl_upgrade (version INTEGER);
INSERT INTO tbl_upgrade VALUES (2);
