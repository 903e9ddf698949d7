/*
 * Runs the same initializer file loading as the context listener, but at servlet init and reading
 * "initializer" from this servlet's own init parameters rather than the context's. The Initializer
 * is dropped once init returns. The servlet serves no content: GET and POST are both answered with
 * 403 Forbidden.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.ee.initializer.Initializer;
import com.velberia.commons.io.FileUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 该类是一个Servlet，读取初始化文件。
 *
 */
public class InitializerServlet extends HttpServlet {

	private static final long serialVersionUID = 6924659116227276241L;

	@Override
	public void init(ServletConfig cfg) throws ServletException {
		// super.init(cfg) must run first so the stored config backs getServletConfig and
		// getInitParameter for the rest of the servlet's life.
		super.init(cfg);		
		System.out.println("Local Initializer Servlet loaded");

		ServletContext context = cfg.getServletContext();
		String initFile = cfg.getInitParameter("initializer");
		if(initFile == null) {
			initFile = "/WEB-INF/classes/initializer-default.xml";
		}
        // 获得真实路径
		initFile = FileUtil.getRealPath(initFile, context);
		Initializer initializer = new Initializer();
		initializer.setServletContext(context);
		initializer.init(initFile);
		initializer = null;
		System.out.println("Local Initializer Servlet compeleted");
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
	
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
	}
}
