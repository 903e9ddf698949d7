/*
 * Loads the whole table behind the context with a SELECT * query and turns each row into a new
 * model object. Each column's value goes into the object through the setter the context maps to
 * that column's name. The resulting list is what the base class run passes to every registered
 * strategy. The adapter methods wrap the strategy registry for MappingAdapter instances.
 */
package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.NullCollection;
import com.velberia.commons.database.ISqlCommand;
import com.velberia.commons.database.SelectModel;
import com.velberia.commons.util.StringUtil;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class DefaultLCScheduler extends AbstractLCScheduler {

	public DefaultLCScheduler(String name, AbstractLCContext context) {
		super(name, context);
	}
	
	/**
	 * Returns null on an SQLException, so the matching setter is then invoked with null for that
	 * column.
	 */
	private Object getValueFromRs(ResultSet rs, String name) {
		try {
			return rs.getObject(name);
		} catch (SQLException e) {
			log.error(e);
		}
		
		return null;
	}
	
	private void setValueToObject(Object obj, String name, Object value) {
		Method method;
		try {
			// The setter key is the column name passed through toTitleCase with an underscore
			// delimiter, and it must equal the text after "set" in a setter name. If no setter
			// matches, getSetter gives null and the NullPointerException from invoke is caught, so
			// that column is left unset.
			method = context.getSetter(StringUtil.toTitleCase(name, "\\_"));
			method.invoke(obj, value);
		} catch (Exception e) {
			log.error(e);
		}
	}

	private Object parseObj(ResultSet rs) {
		// newModel returns null when the model can't be instantiated; each invoke on null then
		// fails and is logged, and the null result is dropped by loadFromDB.
		Object obj = context.newModel();
		
		int size = context.getFieldSize();
		
		for (int i = 0; i < size; i++) {
			String name = context.getField(i);
			Object value = getValueFromRs(rs, name);
			
			setValueToObject(obj, name, value);
		}
		
		return obj;
	}
	
	public MappingAdapter<?> registerAdapter(String name, String[] keysName) {
		return registerAdapter(new MappingAdapter(name, keysName));
	}
	
	public MappingAdapter<?> registerAdapter(MappingAdapter<? extends Object> adapter) {
		try {
			// registerStrategy returns the object it was given, so the cast holds. A duplicate
			// name is rethrown with adapter wording.
			return (MappingAdapter<?>) registerStrategy(adapter);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(
					"the adapter named " + adapter.getName() + " is already exists");
		}
	}
	
	public MappingAdapter<?> unregisterAdapter(String name){
		try {
			// If the name belongs to a strategy that is not a MappingAdapter, it is still removed,
			// and the failed cast is caught, so null is returned.
			return (MappingAdapter<?>) unregisterStrategy(name);
		} catch (Exception e) {
		}
		
		return null;
	}

	public MappingAdapter<?> unregisterAdapter(MappingAdapter<? extends Object> adapter) { 
		return (MappingAdapter<?>) unregisterStrategy(adapter);
	}
	
	public MappingAdapter<?> getAdapter(String name){
		AbstractLCStrategy strategy = getStrategy(name);
		
		// instanceof is false for null, so both an unknown name and a non-adapter strategy give
		// null.
		if (strategy instanceof MappingAdapter<?>) {
			return (MappingAdapter<?>) strategy;
		}
		
		return null;
	}
	
	@Override
	public Collection<Object> loadFromDB() {
		ISqlCommand cmd = context.newSqlCommand();
		SelectModel sql = new SelectModel();
		Collection<Object> objects = new NullCollection<Object>();
		
		try {
			sql.select("*").from(context.getTable());
			
			cmd.prepareStatement(sql.toString());
			ResultSet rs = cmd.executeQuery();

			// The list replaces the placeholder only after the query has returned.
			objects = new ArrayList<Object>();
			
			while (rs.next()) {
				Object obj = parseObj(rs);
				
				if (obj != null) {
					objects.add(obj);
				}
				
				obj = null;
			}
			
			rs.close();
			rs = null;
		} catch (Exception e) {
			// Any failure while reading rows discards the rows read so far and returns a
			// NullCollection, after trying a rollback.
			log.error(e);
			try {
				cmd.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			objects = null;
			objects = new NullCollection<Object>();
		} finally {
			try {
				cmd.close();
			} catch (SQLException e) {
				e.printStackTrace();
				
				// A failed close also replaces a fully loaded list with a NullCollection.
				objects = null;
				objects = new NullCollection<Object>();
			} finally {
				cmd = null;
			}
		}
		
		return objects;
	}
	
}
