/*
 * Specializes SqlCommand for H2: each constructor passes the URL, plus credentials when given, to
 * the parent, sets the H2 driver class name and calls connect(), so a connection failure surfaces
 * as SQLException from the constructor.
 */
package com.velberia.commons.database.h2db;

import com.velberia.commons.database.SqlCommand;

import java.sql.SQLException;

public class H2dbSqlCommand extends SqlCommand
{
	private static final String DEFAULT_DRIVER_NAME = "org.h2.Driver";

	public H2dbSqlCommand() throws SQLException
	{
		super("jdbc:h2:mem:");

		driverName = DEFAULT_DRIVER_NAME;
		connect();
	}

	public H2dbSqlCommand(String driverUrl) throws SQLException
	{
		super(driverUrl);

		driverName = DEFAULT_DRIVER_NAME;
		connect();
	}

	public H2dbSqlCommand(String driverUrl, String username, String password) throws SQLException
	{
		super(driverUrl, username, password);

		driverName = DEFAULT_DRIVER_NAME;
		connect();
	}
}
