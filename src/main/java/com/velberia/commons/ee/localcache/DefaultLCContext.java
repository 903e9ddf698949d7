/*
 * Fills the context from the database and the model class: parseDB runs "describe" on the table
 * and keeps each row's Field column, in result order, as the column list, and parseModel indexes
 * the model's setters by the name left after "set". The scheduler's parseContext calls both once,
 * before run, and the scheduler later reads the columns by index and looks up a setter for each.
 */
package com.velberia.commons.ee.localcache;

import com.velberia.commons.database.ISqlCommand;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultLCContext extends AbstractLCContext {

	public DefaultLCContext(Class<? extends ISqlCommand> sqlCommand,
			Class<?> model, String table, String identityKey) {
		super(sqlCommand, model, table, identityKey);
	}

	@Override
	public void parseDB() {
		ISqlCommand cmd = null;
		List<String> fieldList = new ArrayList<String>();	
		
		try {
			// A new command is made per call; if it fails here or in the query, fields is never
			// assigned and keeps its previous value, which is null on the first call.
			cmd = sqlCommand.newInstance();
			cmd.prepareStatement("describe " + table);
			ResultSet rs = cmd.executeQuery();
			
			while (rs.next()) {
				String fieldName = rs.getString("Field");
				fieldList.add(fieldName);
			}
			
			rs.close();
			rs = null;
			
			// The array order is the order describe returned, and getField(i) hands columns out in
			// this same order.
			fields = fieldList.toArray(new String[0]);
		} catch (SQLException e) {
			log.error(e);
			try {
				if (cmd != null) {
					cmd.rollback();
				}				
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			log.error(e);
		} catch (InstantiationException e) {
			log.error(e);
		} finally {
			// This runs on success and failure alike, so the command is closed even when the query
			// threw.
			if (fieldList != null) {
				fieldList.clear();
			}
			fieldList = null;
			
			try {
				if (cmd != null) {
					cmd.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				cmd = null;
			}
		}		
	}
	
	@Override
	public void parseModel() {
		setterMap = new HashMap<String, Method>();
		
		// getDeclaredMethods gives methods declared on the model class itself, not inherited ones;
		// for overloaded setters with the same name, whichever comes later overwrites the earlier
		// one.
		for (Method method : model.getDeclaredMethods()) {
			String name = method.getName();
			
			// For example setName is stored under the key Name.
			if (name.startsWith("set")) {
				// strip only the leading "set" prefix
				setterMap.put(name.substring(3), method);
			}
			
			name = null;
		}
	}

}
