CREATE TABLE example_item(id INT PRIMARY KEY, name VARCHAR(32));
INSERT INTO example_item VALUES (1, 'apple'), (2, 'pear');
