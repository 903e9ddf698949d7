/*
 * Runs a SQL statement taken from the "sql" request parameter against the H2 database configured
 * under the "h2db" loader, and renders the first rows through the h2.ftl Freemarker template. init
 * builds the shared template manager and picks up an optional login provider. doGet and doPost
 * both end in doPost, which checks login, runs getRows, then hands the query text, error message,
 * rows and request URI to makePage. getRows times execQueryInH2, which opens a new command per
 * call, reads at most 10 rows into maps keyed by lower-cased column name and closes the command in
 * its finally block.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.database.SqlCommand;
import com.velberia.commons.database.h2db.H2dbSqlCommand;
import com.velberia.commons.ee.initializer.InitializeContext;
import com.velberia.commons.ee.initializer.InitializeLoader;
import com.velberia.commons.ee.initializer.LoginInitializer;
import com.velberia.commons.ee.model.Row;
import com.velberia.commons.ee.util.FreemarkerManager;
import com.velberia.commons.exception.DAException;

import freemarker.template.ObjectWrapper;
import freemarker.template.SimpleHash;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 在页面上执行h2数据库查询并展示结果.
 *
 */
public class H2Servlet extends BaseServlet {

	private static final long serialVersionUID = 7531511394739540763L;
	private static final String TEMPLATE_PATH = "/com/velberia/commons/ee/servlet/";
	private static final String TEMPLATE_NAME = "h2.ftl";
	/**
	 * Static, so every instance shares it; it is assigned in init, so makePage depends on init
	 * having run first.
	 */
	private static FreemarkerManager fm = null;
	/**
	 * Stays null when no "login" loader is registered, and requests are then served without a
	 * login check.
	 */
	private static LoginInitializer login;
	
	private static void initFM() {
		fm = new FreemarkerManager(TEMPLATE_PATH, TEMPLATE_NAME);
		fm.setCache(true);

		InitializeLoader loader = InitializeLoader.getLoader("login");
		if(loader != null) {
			login = (LoginInitializer)loader.getProvider();
		}
	}

	@Override
	public void init() throws ServletException {
		initFM();
	}

	private void makePage(SimpleHash root, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			setContext(request, response);
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			OutputStream os = response.getOutputStream();
			fm.prepareTemplate();
			fm.process(root, os);
			os = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.getContextPath();
		// When a login provider exists and its login call returns false, no page is rendered for
		// this request.
		if(login != null && !login.login(request, response, getServletContext())) {
			return;
		}

		String sql = request.getParameter("sql");
		String res = "";
		Row datas = null;
		if(sql != null && sql.length() >0){
			try{
				datas = getRows(sql);
			}catch(DAException e) {
				// A failed query still renders the page, with the exception message in "res" and
				// an empty table.
				res = e.getLocalizedMessage();
			}
		}else {
			sql = "";
		}
		// getRows returns null for a result with no rows, so the template always receives a Row
		// object.
		if(datas == null) {
			datas =new Row();
		}
		String path = request.getRequestURI();
		SimpleHash root = new SimpleHash(ObjectWrapper.BEANS_WRAPPER);
		root.put("res",res);
		root.put("sql",sql);
		root.put("datas",datas);
		root.put("path",path);
		makePage(root, request, response);
	}

	/**
	 * 一个简单的操作h2数据库的方法
	 */
	public List<Map<String,Object>> execQueryInH2(String sql) throws DAException {
		SqlCommand cmd = null;
		List<Map<String,Object>> columnValues = null;
		try {
			InitializeLoader loader = InitializeLoader.getLoader("h2db");
			InitializeContext context = loader.getContext();
			String driverUrl = context.getInitParam("driverUrl");
			String username = context.getInitParam("username");
			String password = context.getInitParam("password");
			cmd = new H2dbSqlCommand(driverUrl, username, password);

			// 最多取10行, 语句本身的limit仍然有效
			cmd.prepareStatement(sql);
			// The cap of 10 rows applies on top of any LIMIT in the statement, e.g. LIMIT 3 yields
			// 3 rows and LIMIT 50 yields 10.
			cmd.getPrepStmt().setMaxRows(10);
			final ResultSet rs = cmd.executeQuery();
			final ResultSetMetaData rsmd = rs.getMetaData();
			final int numberOfColumns = rsmd.getColumnCount();
			columnValues = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				Map<String, Object> model = new HashMap<String, Object>();
				// JDBC column indexes are 1-based, so the loop runs from 1 through numberOfColumns
				// inclusive.
				for (int r = 1; r < numberOfColumns + 1; r++) {
					String columnTypeName = rsmd.getColumnTypeName(r);
					// CLOB values are read as strings so the map holds text rather than a driver
					// object. Keys are lower-cased, so two columns whose names differ only by case
					// share one key and the later column's value wins.
					if (columnTypeName.equalsIgnoreCase("CLOB")) {
						model.put(rsmd.getColumnName(r).toLowerCase(), rs.getString(r));
					} else {
						model.put(rsmd.getColumnName(r).toLowerCase(), rs.getObject(r));
					}
				}
				columnValues.add(model);
			}
			return columnValues;
		} catch (SQLException e) {
			// On failure the command is rolled back before logging; a rollback error is only
			// logged, so the original SQLException still becomes the thrown DAException.
			try {
				if (cmd != null)
					cmd.rollback();
			} catch (SQLException ex) {
				log.error(ex, ex.fillInStackTrace());
			}
			log.error("执行sql失败. SQL:", sql, " error:",
					e.getLocalizedMessage());
			log.error(e);
			throw new DAException(e);
		} finally {
			// Runs on success and on failure; a close error is logged and not rethrown.
			try {
				if (cmd != null)
					cmd.close();
			} catch (SQLException e) {
				log.error("关闭数据库链接失败. ", e.getLocalizedMessage());
				log.error(e);
			}
			cmd = null;
		}
	}
	
	private Row getRows(String sql) throws DAException {
		long beginTime1 = System.currentTimeMillis();
		List<Map<String,Object>> datas = execQueryInH2(sql);
		long beginTime2 = System.currentTimeMillis();
		// Elapsed wall time in milliseconds around the query only, e.g. start 1500 and end 1512
		// give 12.
		long costTime = beginTime2 - beginTime1;
		Row row = null;
		if(datas != null && datas.size() > 0) {
			row = new Row();
			row.setCostTime(costTime);
			// Column names come from the first row's keys in HashMap iteration order, not SELECT
			// order, and each row's values follow its own map's iteration order; e.g. 3 rows of 2
			// columns give cols of length 2 and a list of three 2-element arrays.
			Object[] cols = datas.get(0).keySet().toArray();
			row.setCols(cols);
			List<Object[]> rows = new ArrayList<Object[]>();
			for(Map<String,Object> map : datas) {
				Object[] values = map.values().toArray();
				rows.add(values);
			}
			row.setRows(rows);
		}
		return row;
	}
}
