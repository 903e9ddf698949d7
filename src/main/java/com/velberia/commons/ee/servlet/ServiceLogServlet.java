/*
 * Serves and deletes per-day service log files named name_date.log under the directory given by
 * the "log-path" init parameter. init configures ServiceLogConfig with that path, an optional task
 * period and a non-null logs map. doGet and doPost read the "action" parameter and return the file
 * text for "get" or a numeric status for "delete". destroy runs ServiceLog.task once more.
 */
package com.velberia.commons.ee.servlet;

import com.velberia.commons.io.FileReader;
import com.velberia.commons.io.ServiceLog;
import com.velberia.commons.io.ServiceLogConfig;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceLogServlet extends BaseServlet {

	private static final long serialVersionUID = -8161417679246217564L;

	@Override
	public void init() throws ServletException {
		super.init();
		String logPeriod = this.getInitParameter("log-period");
		// A blank or missing "log-period" keeps the existing period; a non-numeric value is logged
		// and init continues.
		if(logPeriod != null && !(logPeriod = logPeriod.trim()).equals("")){
			try {
				ServiceLogConfig.setTaskPeriod(Long.parseLong(logPeriod));
			}catch (Exception e){
				log.error(e.getLocalizedMessage(),e);
			}
		}
		String path = this.getInitParameter("log-path");
		File pathDir = new File(path);
		// A "log-path" that does not name an existing directory stops servlet startup.
		if(!pathDir.isDirectory()){
			throw new ServletException("找不到日志存放的目录,以下路径不存在:"+path);
		}
		ServiceLogConfig.setLogsPath(path);

		Map<String,List<String>> logMap = ServiceLogConfig.getLogsMap();
		// Later readers of the logs map never see null.
		if(logMap == null) {
			logMap = new HashMap<String, List<String>>();
		}
		ServiceLogConfig.setLogsMap(logMap);
	}

	// 请求参数不得跳出日志目录
	private static boolean isUnsafePathPart(String part) {
		// Null returns false, so a missing parameter passes this check; "a/b", "a\b" or "..x"
		// return true.
		return part != null && (part.contains("/") || part.contains("\\") || part.contains(".."));
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String action = request.getParameter("action");
		if("get".equals(action)){
			//获得请求参数
			String date = request.getParameter("date");
			// "today" and "yesterday" become dates formatted by ServiceLogConfig.dayFormat, with
			// yesterday taken as now minus 86,400,000 ms; any other value is used as given.
			if(date.equalsIgnoreCase("today")){
				date = ServiceLogConfig.dayFormat.format(new Date());
			} else if(date.equalsIgnoreCase("yesterday")){
				date = ServiceLogConfig.dayFormat.format(new Date(System.currentTimeMillis()-1000 * 60 * 60 * 24));
			}
			String name = request.getParameter("name");
			// A rejected name or date ends the request with an empty body.
			if(isUnsafePathPart(name) || isUnsafePathPart(date)) {
				return;
			}

			//读取日志文件
			String logPath = ServiceLogConfig.getLogsPath() + "/" + name + "_" + date + ".log";
			FileReader fr = new FileReader(logPath,"UTF-8");
			String tabLog = fr.readAll();
			//返回前台
			response.getWriter().print(tabLog);

		}else if("delete".equals(action)){
			// Replies 1 when the file existed and was removed, and -1 for rejected parameters, a
			// missing file or a failed delete. Any exception is logged and answered with -2.
			try {
				//获得请求参数
				String date = request.getParameter("date");
				String name = request.getParameter("name");
				if(isUnsafePathPart(name) || isUnsafePathPart(date)) {
					response.getWriter().print(-1);
					return;
				}
				File file = new File(ServiceLogConfig.getLogsPath() + "/" + name + "_" + date + ".log");
				if (file.exists()) {
					if (file.delete()) {
						response.getWriter().print(1);
					} else {
						response.getWriter().print(-1);
					}
				} else {
					response.getWriter().print(-1);
				}
			} catch (Exception e) {
				log.error(e.getLocalizedMessage(),e);
				response.getWriter().print(-2);
			}
		}
	}

	@Override
	protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
		this.doGet(httpServletRequest,httpServletResponse);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Calls ServiceLog.task directly on the thread running destroy, after super.destroy.
		ServiceLog.task.run();
	}
}
