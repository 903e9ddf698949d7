/*
 * Base servlet with helpers shared by subclasses. setContext sets the content type and charset on
 * the response and the request encoding. getBasePath builds an absolute URL for the web
 * application, which redirect uses as a prefix. dispatch forwards within the servlet context, and
 * praseParameter turns an "a=1&b=2" string into Properties. Each helper that catches an exception
 * logs it and rethrows it.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.io.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected String CONTENT_TYPE = "text/html";

	protected String CHARSET = "UTF-8";

	protected Logger log = new Logger(this.getClass());

	protected String getPath(HttpServletRequest request,
			HttpServletResponse response) {
		String url = request.getContextPath();
		return url;
	}

	protected String getBasePath(HttpServletRequest request,
			HttpServletResponse response) {
		// The result is scheme, "://", server name, ":", port and context path, with the port
		// included even when it is the scheme's default.
		Integer port = request.getServerPort();
		String path = request.getScheme() + "://" + request.getServerName() + ":"
				+ port + getPath(request, response);

		return path;
	}

	protected void setContext(HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException {

		response.setContentType(CONTENT_TYPE);
		response.setCharacterEncoding(CHARSET);

		try {
			// The request encoding must be set before any parameter is read for it to take effect.
			request.setCharacterEncoding(CHARSET);
		} catch (UnsupportedEncodingException e) {
			log.error(e);
			throw e;
		}

	}

	protected void redirect(HttpServletRequest request,
			HttpServletResponse response, String url) throws IOException {

		try {
			// url is appended directly to the base path, and the context path never ends in "/",
			// so url should begin with "/".
			response.sendRedirect(getBasePath(request, response) + url);
		} catch (IOException e) {
			log.error(e);
			throw e;
		}

	}

	protected void dispatch(HttpServletRequest request,
			HttpServletResponse response, String url) throws Exception {
		ServletContext context = this.getServletContext();

		// A "/" is prepended, so url is passed without a leading slash.
		RequestDispatcher dispatcher = context.getRequestDispatcher("/" + url);

		try {
			dispatcher.forward(request, response);
		} catch (Exception e) {
			log.error(e);
			throw e;
		}

	}

	/**
	 * Splits on "&" and then "=", keeping only pieces that split into exactly two parts. For
	 * "a=1&b&c=2=3", only a=1 is kept. Values are not URL-decoded, a repeated key keeps its last
	 * value, and null input yields an empty Properties.
	 */
	protected Properties praseParameter(String parameterStr) {
		Properties parameters = new Properties();
		String[] s = null;
		String[] s1 = null;

		if (parameterStr != null) {
			s = parameterStr.split("&");
			for (int i = 0; i < s.length; i++) {
				s1 = s[i].split("=");
				if (s1.length == 2) {
					parameters.put(s1[0], s1[1]);
				}
			}
			return parameters;
		} else {
			return parameters;
		}

	}
}
