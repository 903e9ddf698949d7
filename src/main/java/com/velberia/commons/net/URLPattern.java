package com.velberia.commons.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *   节点名称 描述
 *   protocol 协议 
 *   uname 用户名  
 *   pwd 密码 
 *   host 域名
 *   port 端口 
 *   path 物理路径
 *   name 文件名
 *   query 查询串
 *   anchor 锚点
 */
public class URLPattern {

	private static final String PTN_PROTCOOL="([^\\:]+)\\:\\/{0,2}";//协议
	private static final String PTN_ACCOUNT="(?:([^\\:\\@]+)(?:\\:([^\\:\\@]+))?\\@)?";//用户名密码
	private static final String PTN_HOST="([^\\:\\@\\/]+)";//主机
	private static final String PTN_PORT="(?:\\:(\\d+))?";//port
	private static final String PTN_CXTPATH="([^\\?\\#]*\\/)?";//context path
	private static final String PTN_NAME="([^\\/\\?\\#]+)?";//file name
	private static final String PTN_QUERY="(?:\\?([^\\#]*))?";//query
	private static final String PTN_ANCHOR="(?:\\#(.*))?";//anchor
	
	private static final Pattern PATTERN=Pattern.compile("^(?:"+PTN_PROTCOOL+PTN_ACCOUNT+PTN_HOST+PTN_PORT+")?"+PTN_CXTPATH+PTN_NAME+PTN_QUERY+PTN_ANCHOR+"$",Pattern.CASE_INSENSITIVE);
	
	public static Pattern getPattern(){
		return PATTERN;
	}
	
	public static URLMatcher matcher(String input){
		URLMatcher um=new URLMatcher();
		Matcher m=PATTERN.matcher(input);
		m.find();
		um.setProtocol(m.group(1));
		um.setUsername(m.group(2));
		um.setPassword(m.group(3));
		um.setHost(m.group(4));
		um.setPort(m.group(5));
		if(m.group(6)!=null)
			um.setContextPath(m.group(6));
		else
			um.setContextPath("/");
		um.setName(m.group(7));
		um.setQuery(m.group(8));
		um.setAnchor(m.group(9));
		m=null;
		return um;
	}
}
