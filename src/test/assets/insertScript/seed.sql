INSERT INTO tbl_event_speaker (name) VALUES ('seed.sql');
