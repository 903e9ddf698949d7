/*
 * Loads one FreeMarker template by name and renders it with a data model into an output stream.
 * The FreeMarker configuration is built on the first prepareTemplate call and reused after that.
 * Templates load from the classpath relative to this class, or from a servlet context when one is
 * passed in. prepareTemplate must succeed before process is called, or process throws. With cache
 * on, the first loaded template is kept and later prepare calls skip reloading it.
 */
package com.velberia.commons.ee.util;

import freemarker.cache.MruCacheStorage;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Locale;

public class FreemarkerManager {
	/**
	 * Created once by prepareTemplate and never rebuilt, so later changes to encoding, locale or
	 * templatePath do not reach it.
	 */
	private Configuration config = null;
	private Template template = null;
	private String encoding = "UTF-8";
	private Locale locale = Locale.CHINA;
	
	private String templatePath = null;
	private String templateName = null;
	/**
	 * When true, prepareTemplate reuses the already loaded template even if templateName has
	 * changed since.
	 */
	private boolean cache = false;
	
	
	public FreemarkerManager(String templatePath, String templateName) {
		this.templatePath = templatePath;
		this.templateName = templateName;
	}
	
	public FreemarkerManager(String templatePath, String templateName, String encoding, Locale locale) {
		this.templatePath = templatePath;
		this.templateName = templateName;
		this.encoding = encoding;
		this.locale = locale;
	}

	public Configuration getConfig() {
		return config;
	}

	public Template getTemplate() {
		return template;
	}
	
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
	
	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public boolean prepareTemplate() {
		return prepareTemplate(null);
	}

	public boolean prepareTemplate(Object servletContext) {
		boolean isSuccess = true;
		try {
			// The loader choice made here (servlet context or class) stays fixed for the life of
			// this instance.
			if(config == null) {
				config = new Configuration();
				config.setEncoding(locale, encoding);
				if(servletContext == null) {
					config.setClassForTemplateLoading(this.getClass(), templatePath);
				} else {
					config.setServletContextForTemplateLoading(servletContext, templatePath);
				}
				config.setObjectWrapper(new DefaultObjectWrapper());
				config.setCacheStorage(new MruCacheStorage(20, 250));
			}
			// Without caching, the template is fetched again on each call, which also picks up a
			// changed templateName.
			if(!cache || template == null) {
				this.template = config.getTemplate(templateName);
				this.template.setEncoding(encoding);
			}
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public void process(Object rootMap, OutputStream os) {
		// Guards against rendering before prepareTemplate has succeeded.
		if(template == null) {
			throw new NullPointerException("template is null. please call prepareTemplate() first successly");
		}
		
		Writer out = null;
		try {
			// The writer is flushed but not closed, so the caller keeps ownership of the stream;
			// render errors are printed and swallowed.
			out = new BufferedWriter(new OutputStreamWriter(os, encoding));
			template.process(rootMap, out);
			out.flush();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
