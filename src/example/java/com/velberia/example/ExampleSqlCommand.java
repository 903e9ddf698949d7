package com.velberia.example;

import com.velberia.commons.database.SqlCommand;

import java.sql.SQLException;

/**
 * The local cache's command: the proxool alias over the example MariaDB.
 */
public class ExampleSqlCommand extends SqlCommand {
	public ExampleSqlCommand() throws SQLException {
		super("proxool.example");
		connect();
	}
}
