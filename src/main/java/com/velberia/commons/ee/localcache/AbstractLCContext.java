package com.velberia.commons.ee.localcache;

import com.velberia.commons.database.ISqlCommand;
import com.velberia.commons.database.NullSqlCommand;
import com.velberia.commons.io.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class AbstractLCContext {
	protected Logger log = new Logger(getClass());
	
	protected Class<? extends ISqlCommand> sqlCommand;
	protected Class<?> model;
	
	protected String table;
	protected String identityKey;
	protected String[] fields;
	
	protected Map<String, Method> setterMap;
	
	public AbstractLCContext(Class<? extends ISqlCommand> sqlCommand, Class<?> model, String table, String identityKey) {
		this.sqlCommand = sqlCommand;
		this.model = model;
		
		this.table = table;
		this.identityKey = identityKey;
	}
	
	/**
	 * parse database info
	 */
	public abstract void parseDB();
	
	/**
	 * parse model info
	 */
	public abstract void parseModel();
	
	/**
	 * get SqlCommand class
	 * @return SqlCommand
	 */
	public Class<? extends ISqlCommand> getSqlCommand() {
		return sqlCommand;
	}

	/**
	 * instance new SqlCommand object
	 * @return SqlCommand, or NullSqlCommand if it can not be instanced
	 */
	public ISqlCommand newSqlCommand() {
		try {
			return sqlCommand.newInstance();
		} catch (Exception e) {
			log.error(e);
			return NullSqlCommand.getInstance();
		}
	}	
	
	/**
	 * get the model
	 * @return Class
	 */
	public Class<?> getModel() {
		return model;
	}

	/**
	 * instance the model
	 * @return model object
	 */
	public Object newModel() {
		try {
			return model.newInstance();
		} catch (Exception e) {
			log.error(e);
			return null;
		}
	}
	
	/**
	 * the table's name
	 * @return String
	 */
	public String getTable() {
		return table;
	}

	/**
	 * the identity key in this table
	 * @return String
	 */
	public String getIdentityKey() {
		return identityKey;
	}

	/**
	 * get the field's name by index i,
	 * i value is from 0 to fields'count-1
	 * @param i the index of fields
	 * @return String
	 */
	public String getField(int i) {
		return fields[i];
	}

	/**
	 * get the fields count
	 * @return int
	 */
	public int getFieldSize() {
		return fields.length;
	}	
	
	/**
	 * get the setter method by name;
	 * if not find the setter, return null
	 * @param name the key of setter
	 * 
	 * @return Method
	 */
	public Method getSetter(String name) {
		return setterMap.get(name);
	}
}
