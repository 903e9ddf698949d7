/*
 * Static read and write hand the shared MODEL namespace and FILE_PATH to InitializerFactory. Both
 * do nothing until both fields are set, and a ClassNotFoundException is only printed. The fields
 * are static, so all subclasses share one pair.
 */
package com.velberia.commons.model;

import com.velberia.commons.ee.initializer.InitializerFactory;

import java.io.Serializable;

/**
 * 配置的特附类
 */
public abstract class SerializableConfig implements Serializable {
	//配置文件的路径
	public static String FILE_PATH=null;
	//配置节点命名空间
	public static String MODEL=null;
	
	public final static void read(){
		if(FILE_PATH==null || MODEL==null)return;
		try {
			InitializerFactory.initConfig(MODEL, FILE_PATH);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	public final static void write(){
		if(FILE_PATH==null || MODEL==null)return;
		try {
			InitializerFactory.updateConfig(MODEL, FILE_PATH);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
