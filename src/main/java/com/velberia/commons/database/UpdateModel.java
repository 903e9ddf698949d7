/*
 * Builds an UPDATE statement through chained calls. update names the table, set collects
 * comma-joined field=value pairs, and where, and, or, not and between add criteria through a
 * nested WhereModel. toString passes the three pieces to SqlManager.update, which also records the
 * text as its current query. Values are inserted verbatim, so string literals must carry their own
 * quotes.
 */
package com.velberia.commons.database;

public class UpdateModel{
	
	private SqlManager sql = null;
	private StringBuilder	tableSeq = null;
	private WhereModel whereModel=null;
	private StringBuilder setSeq = null;

	public UpdateModel(){
		sql = new SqlManager();
	}
	
	public void clear(){
		tableSeq = null;
		whereModel = null;
		setSeq = null;
	}
	
	public UpdateModel update(String table){
		// Only the first table is kept; later calls are ignored until clear.
		if(tableSeq==null){
			tableSeq = new StringBuilder();
			tableSeq.append(table);
		}
		return this;
	}
	
	public UpdateModel set(String field,String value){
		if(setSeq==null){
			setSeq = new StringBuilder();
		}else{
			setSeq.append(",");
		}
		setSeq.append(field);
		setSeq.append("=");
		setSeq.append(value);
		return this;
	}
	
	/**
	 * Takes field and value alternately, so set("A","1","B","2") gives A=1,B=2; an odd count makes
	 * the final read throw ArrayIndexOutOfBoundsException.
	 */
	public UpdateModel set(String ...fieldValueParis){
		int i=0;
		while(i<fieldValueParis.length){
			this.set(fieldValueParis[i++], fieldValueParis[i++]);
		}
		return this;
	}
	
	public UpdateModel where(String ... rules){
		if(rules!=null){
			if(this.whereModel==null){
				this.whereModel = new WhereModel();
			}
			this.whereModel.where(rules);
		}
		return this;
	}
	
	public UpdateModel and(String rule){
		// Ignored until where has created the WhereModel.
		if(rule!=null&&this.whereModel!=null){
			this.whereModel.and(rule);
		}
		return this;
	}
	
	public UpdateModel or(String rule){
		if(rule!=null&&this.whereModel!=null){
			this.whereModel.or(rule);
		}
		return this;
	}

	public UpdateModel not(String rule){
		if(rule!=null&&this.whereModel!=null){
			this.whereModel.not(rule);
		}
		return this;
	}
	
	public UpdateModel between(String field,String leftBound,String rightBound){
		if(field!=null&&leftBound!=null&&rightBound!=null&&this.whereModel!=null){
			this.whereModel.between(field, leftBound, rightBound);
		}
		return this;
	}
	
	@Override
	public String toString(){
		return sql.update(
				tableSeq==null?null:tableSeq.toString(),
				setSeq==null?null:setSeq.toString(),
				whereModel==null?null:whereModel.toString()
				);
	}
	
}
