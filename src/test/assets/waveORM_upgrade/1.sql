DELETE FROM tbl_event;
