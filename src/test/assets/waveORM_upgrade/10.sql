INSERT INTO tbl_upgrade VALUES (10);
