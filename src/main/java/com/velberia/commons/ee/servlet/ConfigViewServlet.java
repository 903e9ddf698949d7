/*
 * Servlet that lists and edits the XML configuration files registered with ConfigInitializer. GET
 * and POST both set UTF-8 and, if a "login" initializer was found at init, require its login check
 * to pass. Path info then chooses the action. The list action reads every top-level element of
 * each registered file, with its text and desc attribute, and renders them through a Freemarker
 * template. The modify action overwrites each top-level element of one file with the request
 * parameter of the same name, writes the file, reloads it through InitializerFactory.initConfig,
 * and prints a success or failure link.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.ee.initializer.ConfigInitializer;
import com.velberia.commons.ee.initializer.InitializeLoader;
import com.velberia.commons.ee.initializer.InitializerFactory;
import com.velberia.commons.ee.initializer.LoginInitializer;
import com.velberia.commons.ee.util.FreemarkerManager;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.io.RWUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class ConfigViewServlet extends BaseServlet {

	private static final long serialVersionUID = -7969871785124749440L;
	
	/**
	 * Template location and name passed to FreemarkerManager when init runs.
	 */
	private static final String TEMPLATE_PATH = "/com/velberia/commons/ee/servlet/";
	
	private static final String TEMPLATE_NAME = "configview.ftl";
	
	/**
	 * Static fields are shared by every instance and reassigned on each init.
	 */
	private static FreemarkerManager fm;
	
	private static LoginInitializer login;
	
	private static void initFM(){
		fm = new FreemarkerManager(TEMPLATE_PATH,TEMPLATE_NAME);
		fm.setCache(false);
		
		// Looked up only once at init, so a "login" loader that appears later is never used.
		InitializeLoader loader = InitializeLoader.getLoader("login");
		if(loader != null){
			login = (LoginInitializer)loader.getProvider();
		}
		
	}
	
	@Override
	public void init() throws ServletException {
		initFM();
	}
	
	@SuppressWarnings("unchecked")
	private boolean writerAndReloadConfig(HttpServletRequest request,String configModel,String configPath){
		Document doc = null;
		try {
			doc = RWUtil.readXmlDocument(configPath);
			Element root = doc.getRootElement();
			// Selects every direct child element of the root; nested elements are not visited.
			List fields = root.selectNodes("./*");
			for(Iterator it = fields.iterator();it.hasNext();){
				Node field = (Node)it.next();
				String fieldName = field.getName();
				// Every field is overwritten, so a field absent from the request gets the null
				// that getParameter returns for it.
				String fieldValue = request.getParameter(fieldName);
				field.setText(fieldValue);
				field = null;
			}
			
			// The file is written before the reload, so it keeps the new values even when
			// initConfig reports failure.
			RWUtil.writeXmlDocument(doc, configPath);
			fields = null;
			root = null;
			
			// Any exception above, from reading, writing or reloading, ends in the false returned
			// below.
			return InitializerFactory.initConfig(configModel, configPath);
			
		} catch (NotFileException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			doc = null;
		}
		
		return false;
	}
	
	
	private void doModify(HttpServletRequest request,HttpServletResponse response)throws IOException{
		String configModel = request.getParameter("model");
		String configPath = null;
		boolean saved = false;
		if(configModel != null){
			// An unregistered model name yields no path, leaving saved false.
			configPath = ConfigInitializer.getConfigView(configModel);
			if(configPath != null){
				saved = writerAndReloadConfig(request,configModel,configPath);
			}
		}
		
		PrintWriter writer = response.getWriter();
		writer.print("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>");
		// The link text reads "operation succeeded" or "operation failed", followed by "back", and
		// points to "../config".
		writer.print("<a href=\"../config\">" + (saved ? "操作成功" : "操作失败") + " 返回</a>");
		writer.print("</body></html>");
		writer.flush();
		
	}
	
	
	@SuppressWarnings("unchecked")
	private Map<String,Map<String,String>> parseConfigView(String configModel,String configPath){
		// Maps each element name to a map with keys "value" and "desc". A repeated element name
		// keeps its last entry, and on an exception the entries collected so far are returned.
		Map<String,Map<String,String>> view = new HashMap<String,Map<String,String>>();
		Document doc = null;
		
		try {
			doc = RWUtil.readXmlDocument(configPath);
			Element root = doc.getRootElement();
			
			List fields = root.selectNodes("./*");
			for(Iterator it = fields.iterator();it.hasNext();){
				Map<String,String> fieldMap = new HashMap<String,String>();
				Node field = (Node)it.next();
				Node attr = field.selectSingleNode("./@desc");
				
				String fieldName = field.getName();
				// A missing desc attribute becomes an empty string, so the template always finds a
				// desc.
				String fieldDesc = attr != null?attr.getText():"";
				String fieldValue = field.getText();
				
				fieldMap.put("value", fieldValue);
				fieldMap.put("desc", fieldDesc);
				
				view.put(fieldName, fieldMap);
				
				field = null;
			}
			fields = null;
			root = null;
		} catch (NotFileException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			doc = null;
		}
		
		return view;
	}
	
	
	private void doList(HttpServletRequest request,HttpServletResponse response)throws IOException{
		Map<String,Object> root = new HashMap<String,Object>();
		Map<String,Object> configViews = new HashMap<String,Object>();
		
		String[] configModels = ConfigInitializer.getConfigViewNames();
		for(String configModel:configModels ){
			String configPath = ConfigInitializer.getConfigView(configModel);
			configViews.put(configModel, parseConfigView(configModel,configPath));
		}
		
		
		// The template receives the context path as ctx and the per-model views as configViews.
		root.put("ctx", request.getContextPath());
		root.put("configViews", configViews);
		
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		OutputStream os;
		try {
			os = response.getOutputStream();
			// Template errors are only logged, so the client may get an empty or partial page.
			fm.prepareTemplate();
			fm.process(root, os);
			os = null;
			root = null;
		} catch (Exception e) {
			log.error(e);
		}
		
		
	}
	
	private void doConfig(HttpServletRequest request,HttpServletResponse response)throws IOException{
		
		String pathinfo = request.getPathInfo();
		
		// Matching is case-insensitive, and any other path info writes nothing.
		if(pathinfo == null || pathinfo.equalsIgnoreCase("/") || pathinfo.equalsIgnoreCase("/list")){
			doList(request,response);
		}else if(pathinfo.equalsIgnoreCase("/modify")){
			doModify(request,response);
		}
		
		pathinfo = null;
	}
	
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doPost(request,response);
		
	}

	protected void doPost(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException {
		
		// Runs before any parameter is read, so the UTF-8 request encoding applies to the fields
		// in doModify.
		setContext(request, response);
		
		if(login != null){
			// When the login check returns false, this servlet writes nothing further.
			if(login.login(request, response,getServletContext()))
				doConfig(request,response);
		}else{
			doConfig(request,response);
		}
		
	}

}
