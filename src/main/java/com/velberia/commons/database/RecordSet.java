/*
 * Stores one record as a list of string cells, with an optional parallel list of field names.
 * Values of several types can be written and read by 1-based position or by name, and the record
 * can be carried as a single comma-separated line. Typed setters turn each value into text:
 * numbers use their string form and dates and times use epoch milliseconds. Typed getters parse
 * that text back. serialize quotes each cell, replaces commas and double quotes inside it with
 * entities, and writes null as a marker; deserialize splits on commas and reverses these steps.
 */
package com.velberia.commons.database;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordSet implements DataSequence {
	
	private static final String CELL_SEPARATER = ",";
	
	/**
	 * These entities stand in for a comma or a double quote inside a cell, so that splitting the
	 * line on commas keeps cells whole.
	 */
	private static final String COMMA_ENTITY = "&#44;";
	
	private static final String QUOT_ENTITY = "&#34;";
	
	/**
	 * Marker written, unquoted, for a null cell. A real cell with the same text is quoted when
	 * serialized, so it reads back as text rather than null.
	 */
	private static final String NULL_IDENTITY = "<NULL>";
	
	private List<String> fieldList = new ArrayList<String>();
	
	private List<String> cellList = new ArrayList<String>();
	
	public RecordSet(){
		
	}
	
	public RecordSet(String record){
		this.deserialize(record);
	}
	
	/**
	 * record may be null, which leaves the record with no cells. fields must not be null, because
	 * it is split without a check.
	 */
	public RecordSet(String record, String fields){
		if(record != null){
			this.deserialize(record);
		}
		this.addFields(fields);
	}
	
	/**
	 * Appends to the existing names rather than replacing them; the string "a,b" gives name a at
	 * position 1 and name b at position 2.
	 */
	private void addFields(String fields){
		String f[] = fields.split(CELL_SEPARATER);
		for(int i=0; i<f.length; i++){
			fieldList.add(f[i]);
		}
		f = null;
	}
	
	/**
	 * Commas and quotes are replaced first. The last pattern wraps the whole cell in quotes when
	 * no quote remains, which after the replacement is every time. So a,b becomes "a&#44;b", while
	 * null becomes the bare marker.
	 */
	private static String serializeCell(String cell){
		String str = null;
		if(cell != null){
			str = cell.replaceAll(CELL_SEPARATER, COMMA_ENTITY).replace("\"", QUOT_ENTITY).replaceAll("^([^\"]*)$", "\"$1\"");
		}else{
			str = NULL_IDENTITY;
		}
		return str;
	}
	
	/**
	 * Cells are joined with commas; the counter i adds a separator after every cell except the
	 * last. The line holds the cells only; names travel separately, as in new RecordSet(record, fields).
	 */
	public String serialize(){
		StringBuffer record = new StringBuffer();
		int size = this.cellList.size();
		int i = 1;
		Iterator<String> it = this.cellList.iterator();
		while(it.hasNext()){
			String cell = it.next();
			record.append(serializeCell(cell));
			if(i < size){
				record.append(CELL_SEPARATER);
				i++;
			}
			cell = null;
		}
		return record.toString();
	}
	
	/**
	 * Reverses serializeCell. The marker gives null. Otherwise every quote is dropped first, and
	 * only then are the entities turned back into a comma and a quote, so restored quotes stay in
	 * the value.
	 */
	private static String deserializeCell(String cell){
		String str = null;
		if(!cell.equals(NULL_IDENTITY)){
			str = cell.replaceAll("\"", "").replaceAll(COMMA_ENTITY, CELL_SEPARATER).replaceAll(QUOT_ENTITY, "\"");
		}
		return str;
	}
	
	/**
	 * Splitting on commas works because commas inside cells were turned into entities.
	 * String.split drops trailing empty cells, an empty record yields one empty cell, and a null
	 * record throws NullPointerException.
	 */
	public void deserialize(String record){
		String cells[] = record.split(CELL_SEPARATER);
		// Existing cells are discarded but the field names are kept.
		this.cellList.clear();
		for(int i=0; i<cells.length; i++){
			String cell = deserializeCell(cells[i]);
			cellList.add(i, cell);
			cell = null;
		}
	}
	
	/**
	 * Converts the 1-based index to 0-based and requires it to lie within the cells. Index 0, or
	 * an index beyond the cells, throws ArrayIndexOutOfBoundsException.
	 */
	private String get(int index){
		if((--index)>=0&&index<=this.cellList.size()-1){
			return this.cellList.get(index);
		}else{
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
	/**
	 * Finds the name's 0-based position and reads position+1 through the index form. An unknown
	 * name throws ArrayIndexOutOfBoundsException.
	 */
	private String get(String field){
		int index = this.fieldList.indexOf(field);
		if(index>=0&&index<=this.fieldList.size()-1){
			return this.get(index+1);
		}else{
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
	/**
	 * 注意index从1开始
	 * @param index
	 * @param value
	 */
	private void set(int index, String value){
		// Writing at one past the last cell appends a new cell. An index further out makes
		// List.add throw IndexOutOfBoundsException, so new cells must be filled in order 1, 2, 3.
		--index;
		if(index >= this.cellList.size()){
			this.cellList.add(index, value);
		}else{
			this.cellList.set(index, value);
		}
	}
	
	/**
	 * Writes at the name's 1-based position, as get(String) reads. An unknown name is appended to
	 * the names first. Names and cells stay aligned only if they grew
	 * together; with two names and two cells, setting "c" adds name 3 and appends cell 3.
	 */
	private void set(String field, String value){
		int index = this.fieldList.indexOf(field);
		if(index<0||index > this.fieldList.size()-1){
			this.fieldList.add(field);
			index = this.fieldList.size()-1;
		}
		this.set(index+1, value);
	}
	
	@Override
	public BigDecimal getBigDecimal(int index) {
		// Every typed getter reads the cell text and parses it. A null cell or unparsable text
		// throws NullPointerException or NumberFormatException. The exceptions are getBoolean,
		// which gives false, and getString, which gives "null".
		return new BigDecimal(this.get(index));
	}

	@Override
	public BigDecimal getBigDecimal(String field) {
		return new BigDecimal(this.get(field));
	}

	@Override
	public void setBigDecimal(int index, BigDecimal value) {
		// toPlainString avoids exponent notation, so 1E+3 is stored as 1000 and parses back equal
		// in value.
		this.set(index, value.toPlainString());
	}
	
	public void setBigDecimal(String field, BigDecimal value) {
		this.set(field, value.toPlainString());
	}	

	@Override
	public boolean getBoolean(int index) {
		// Only the text true, in any letter case, reads as true; anything else, including a null
		// cell, reads as false.
		return Boolean.parseBoolean(this.get(index));
	}

	@Override
	public boolean getBoolean(String field) {
		return Boolean.parseBoolean(this.get(field));
	}

	@Override
	public void setBoolean(int index, boolean value) {
		this.set(index, String.valueOf(value));
	}
	
	public void setBoolean(String field, boolean value) {
		this.set(field, String.valueOf(value));
	}	

	@Override
	public float getFloat(int index) {
		return Float.parseFloat(this.get(index));
	}

	@Override
	public float getFloat(String field) {
		return Float.parseFloat(this.get(field));
	}

	@Override
	public void setFloat(int index, float value) {
		this.set(index, String.valueOf(value));
	}
	
	public void setFloat(String field, float value) {
		this.set(field, String.valueOf(value));
	}	

	@Override
	public Date getDate(int index) {
		// Date, Time and Timestamp cells hold the epoch milliseconds written by the setters, so
		// such a cell must parse as a long.
		return new Date(Long.parseLong(this.get(index)));
	}

	@Override
	public Date getDate(String field) {
		return new Date(Long.parseLong(this.get(field)));
	}

	@Override
	public void setDate(int index, Date value) {
		// The date setters call getTime with no null check, so a null value throws; setString with
		// null is the way to store a null cell.
		this.set(index, String.valueOf(value.getTime()));
	}
	
	public void setDate(String field, Date value) {
		this.set(field, String.valueOf(value.getTime()));
	}	

	@Override
	public int getInt(int index) {
		return Integer.parseInt(this.get(index));
	}

	@Override
	public int getInt(String field) {
		return Integer.parseInt(this.get(field));
	}

	@Override
	public void setInt(int index, int value) {
		this.set(index, String.valueOf(value));
	}
	
	public void setInt(String field, int value) {
		this.set(field, String.valueOf(value));
	}	

	@Override
	public long getLong(int index) {
		return Long.parseLong(this.get(index));
	}

	@Override
	public long getLong(String field) {
		return Long.parseLong(this.get(field));
	}

	@Override
	public void setLong(int index, long value) {
		this.set(index, String.valueOf(value));
	}
	
	public void setLong(String field, long value) {
		this.set(field, String.valueOf(value));
	}	

	@Override
	public String getString(int index) {
		// String.valueOf turns a null cell into the text "null", so here a null cell cannot be
		// told apart from that text.
		return String.valueOf(this.get(index));
	}

	@Override
	public String getString(String field) {
		return String.valueOf(this.get(field));
	}

	@Override
	public void setString(int index, String value) {
		this.set(index, value);
	}
	
	public void setString(String field, String value) {
		this.set(field, value);
	}	

	@Override
	public Time getTime(int index) {
		return new Time(Long.parseLong(this.get(index)));
	}

	@Override
	public Time getTime(String field) {
		return new Time(Long.parseLong(this.get(field)));
	}

	@Override
	public void setTime(int index, Time value) {
		this.set(index, String.valueOf(value.getTime()));
	}
	
	public void setTime(String field, Time value) {
		this.set(field, String.valueOf(value.getTime()));
	}	

	@Override
	public Timestamp getTimestamp(int index) {
		return new Timestamp(Long.parseLong(this.get(index)));
	}

	@Override
	public Timestamp getTimestamp(String field) {
		return new Timestamp(Long.parseLong(this.get(field)));
	}

	@Override
	public void setTimestamp(int index, Timestamp value) {
		// getTime keeps only whole milliseconds, so any nanoseconds of the Timestamp below the
		// millisecond are lost on the round trip.
		this.set(index, String.valueOf(value.getTime()));
	}
	
	public void setTimestamp(String field, Timestamp value) {
		this.set(field, String.valueOf(value.getTime()));
	}	

	@Override
	public String toString() {
		// Shows the raw cell values in List form, not the serialized line.
		return this.cellList.toString();
	}

}
