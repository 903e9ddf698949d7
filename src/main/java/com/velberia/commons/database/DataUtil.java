/*
 * Copies values between DataView subclasses and row sources by reflection. For each field the view
 * declares, the accessor name is get or set plus the field type's simple name, title-cased by
 * StringUtil, so a field Timestamp created reads through getTimestamp. The get methods fill the
 * view from a JDBC ResultSet or a RecordSet via DataView.set, and the set methods push view values
 * into a RecordSet. The mode picks lookup by field name as the column label, or by 1-based
 * position.
 */
package com.velberia.commons.database;

import com.velberia.commons.util.ClassUtil;
import com.velberia.commons.util.StringUtil;

import java.lang.reflect.Field;
import java.sql.ResultSet;

public class DataUtil {
	public static final int MODE_USE_FIELD_NAME = 0;
	public static final int MODE_USE_INDEX = 1;
	
	private static void getValue(DataView dv, DataSequence ds, Class<?> fieldType, Field field) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		// isSimpleType makes DataView look for a setter taking the primitive type instead of the
		// wrapper that the reflective call returns.
		boolean isSimpleType = ClassUtil.isSimpleType(fieldType);
		// getDeclaredMethod searches only the concrete class, so the getter must be declared there
		// with a String parameter; inherited ones are not found.
		value = ds.getClass().getDeclaredMethod("get" + typeName, String.class).invoke(ds, fieldName);
		dv.set(fieldName, value, isSimpleType);
		value = null;
		fieldName = null;
		typeName = null;
	}
	
	private static void getValue(DataView dv, DataSequence ds, Class<?> fieldType, Field field, int index) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		boolean isSimpleType = ClassUtil.isSimpleType(fieldType);
		// Position variant: the getter takes an int index and must likewise be declared on the
		// concrete class.
		value = ds.getClass().getDeclaredMethod("get" + typeName, int.class).invoke(ds, index);
		dv.set(fieldName, value, isSimpleType);
		value = null;
		fieldName = null;
		typeName = null;
	}
	
	private static void getValue(DataView dv, ResultSet rs, Class<?> fieldType, Field field) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		boolean isSimpleType = ClassUtil.isSimpleType(fieldType);
		// getMethod on the ResultSet interface works for any driver's implementation, and invoke
		// boxes primitive results, such as getInt's int into an Integer.
		value = ResultSet.class.getMethod("get" + typeName, String.class).invoke(rs, fieldName);
		dv.set(fieldName, value, isSimpleType);
		value = null;
		fieldName = null;
		typeName = null;
	}
	
	private static void getValue(DataView dv, ResultSet rs, Class<?> fieldType, Field field, int index) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		boolean isSimpleType = ClassUtil.isSimpleType(fieldType);
		value = ResultSet.class.getMethod("get" + typeName, int.class).invoke(rs, index);
		dv.set(fieldName, value, isSimpleType);
		value = null;
		fieldName = null;
		typeName = null;
	}

	private static void getWithFieldName(DataView dv, DataSequence ds) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			getValue(dv, ds, fieldType, field);
			field = null;
			fieldType = null;
		}
	}
	
	private static void getWithIndex(DataView dv, DataSequence ds) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			// Positions start at 1, so the first field reads column 1; the pairing follows
			// allFields' order, which Class.getDeclaredFields does not specify.
			getValue(dv, ds, fieldType, field, i + 1);
			field = null;
			fieldType = null;
		}
	}
	
	private static void getWithFieldName(DataView dv, ResultSet rs) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			getValue(dv, rs, fieldType, field);
			field = null;
			fieldType = null;
		}
	}
	
	private static void getWithIndex(DataView dv, ResultSet rs) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			getValue(dv, rs, fieldType, field, i + 1);
			field = null;
			fieldType = null;
		}
	}
	
	public static void get(DataView dv, ResultSet rs) throws Exception{
		get(dv, rs, MODE_USE_FIELD_NAME);
	}
	
	public static void get(DataView dv, ResultSet rs, int mode) throws Exception{
		// Any other mode value does nothing and throws nothing.
		if(mode == MODE_USE_FIELD_NAME) {
			getWithFieldName(dv, rs);
		} else if(mode == MODE_USE_INDEX) {
			getWithIndex(dv, rs);
		}
	}
	
	public static void get(DataView dv, RecordSet rs) throws Exception{
		get(dv, rs, MODE_USE_FIELD_NAME);
	}
	
	public static void get(DataView dv, RecordSet rs, int mode) throws Exception{
		if(mode == MODE_USE_FIELD_NAME) {
			getWithFieldName(dv, rs);
		} else if(mode == MODE_USE_INDEX) {
			getWithIndex(dv, rs);
		}
	}
	
	private static void setValue(DataView dv, DataSequence ds, Class<?> fieldType, Field field) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		value = dv.get(fieldName);
		// The setter is looked up with a String name and the field type, such as
		// setTimestamp(String, Timestamp), on the concrete class; for a primitive field type the
		// parameter is primitive and invoke unboxes the value.
		ds.getClass().getDeclaredMethod("set" + typeName, String.class, fieldType).invoke(ds, fieldName, value);
		value = null;
		fieldName = null;
		typeName = null;
	}
	
	private static void setValue(DataView dv, DataSequence ds, Class<?> fieldType, Field field, int index) throws Exception {
		Object value = null;
		String fieldName = field.getName();
		String typeName = StringUtil.toTitleCase(fieldType.getSimpleName());
		value = dv.get(fieldName);
		// Position form, matching DataSequence setters such as setLong(int, long) for a long
		// field.
		ds.getClass().getDeclaredMethod("set" + typeName, int.class, fieldType).invoke(ds, index, value);
		value = null;
		fieldName = null;
		typeName = null;
	}
	
	private static void setWithFieldName(DataView dv, DataSequence ds) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			setValue(dv, ds, fieldType, field);
			field = null;
			fieldType = null;
		}
	}
	
	private static void setWithIndex(DataView dv, DataSequence ds) throws Exception {
		Field[] fields = dv.allFields();
		Field field;
		Class<?> fieldType;
		for(int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType();
			setValue(dv, ds, fieldType, field, i + 1);
			field = null;
			fieldType = null;
		}
	}

	/**
	 * RecordSet goes to the DataSequence overloads, the only target setWithFieldName accepts.
	 */
	public static void set(DataView dv, RecordSet rs) throws Exception{
		set(dv, rs, MODE_USE_FIELD_NAME);
	}
	
	public static void set(DataView dv, RecordSet rs, int mode) throws Exception{
		if(mode == MODE_USE_FIELD_NAME) {
			setWithFieldName(dv, rs);
		} else if(mode == MODE_USE_INDEX) {
			setWithIndex(dv, rs);
		}
	}
}
