/*
 * Accumulates the text of a WHERE condition. where joins rules with spaces, and, or and not append
 * the matching connective, and between appends a range test joined by AND. A connective is dropped
 * while where has not yet started the text.
 */
package com.velberia.commons.database;

public class WhereModel {
	
	private StringBuilder whereSeq = null;
	
	public void clear(){
		whereSeq = null;
	}
	
	public WhereModel where(String ... rules){
		if(rules!=null){
			for(int i=0;i<rules.length;i++){
				if(whereSeq==null){
					whereSeq = new StringBuilder();
				}else{
					whereSeq.append(" ");
				}
				whereSeq.append(rules[i]);
			}
			return this;
		}
		return this;
	}
	
	public WhereModel and(String rule){
		// For example, where("A=1").and("B=2").not("C=3") yields A=1 AND B=2 AND NOT C=3.
		if(rule!=null&&whereSeq!=null){
			whereSeq.append(" AND ");
			whereSeq.append(rule);
		}
		return this;
	}
	
	public WhereModel or(String rule){
		if(rule!=null&&whereSeq!=null){
			whereSeq.append(" OR ");
			whereSeq.append(rule);
		}
		return this;
	}
	
	public WhereModel not(String rule){
		if(rule!=null&&whereSeq!=null){
			whereSeq.append(" AND NOT ");
			whereSeq.append(rule);
		}
		return this;
	}
	
	public WhereModel between(String field,String leftBound,String rightBound){
		if(field!=null&&leftBound!=null&&rightBound!=null&&whereSeq!=null){
			whereSeq.append(" AND ");
			whereSeq.append(field);
			whereSeq.append(" BETWEEN ");
			whereSeq.append(leftBound);
			whereSeq.append(" AND ");
			whereSeq.append(rightBound);
		}
		return this;
	}
	
	@Override
	public String toString(){
		// Requires an earlier where call with at least one rule; otherwise whereSeq is null and
		// this throws NullPointerException.
		return whereSeq.toString();
	}
	
}
