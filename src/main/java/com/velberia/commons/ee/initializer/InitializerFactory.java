/*
 * Starts container-wide services from configuration files: log4j logging, a Proxool connection
 * pool, static config classes filled by reflection, an H2 database seeded from an SQL script,
 * scheduled tasks, JMS topic listeners, local cache managers and expression decorators. Each
 * service has a private nested helper that parses its file format, and a public static method on
 * the outer class forwards to that helper. Most helpers catch their own exceptions, write them to
 * the shared static logger, and report failure as false or null instead of throwing. The
 * expression helper's init flag is shared state. Once decorators have loaded, config loading
 * passes every property value through ExpManager before converting it, so expressions need to be
 * initialized before any config that uses them.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.database.ISqlCommand;
import com.velberia.commons.database.h2db.H2dbSqlCommand;
import com.velberia.commons.ee.jms.JmsDefaultListener;
import com.velberia.commons.ee.jms.JmsDefaultManager;
import com.velberia.commons.ee.jms.JmsTopicManager;
import com.velberia.commons.ee.localcache.AbstractLCContext;
import com.velberia.commons.ee.localcache.AbstractLCStrategy;
import com.velberia.commons.ee.localcache.DefaultLCContext;
import com.velberia.commons.ee.localcache.DefaultLCStrategy;
import com.velberia.commons.ee.localcache.LocalCacheManager;
import com.velberia.commons.ee.localcache.MappingAdapter;
import com.velberia.commons.ee.model.Log4jAppender;
import com.velberia.commons.ee.model.Log4jLogger;
import com.velberia.commons.ee.scheduler.CronScheduler;
import com.velberia.commons.ee.scheduler.SchedulerManager;
import com.velberia.commons.ee.scheduler.TimerScheduler;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.expression.ExpDecorator;
import com.velberia.commons.expression.ExpManager;
import com.velberia.commons.io.FileReader;
import com.velberia.commons.io.FileUtil;
import com.velberia.commons.io.Logger;
import com.velberia.commons.io.RWUtil;
import com.velberia.commons.model.File;
import com.velberia.commons.model.SerializableConfig;
import com.velberia.commons.util.TimeUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.varia.LevelRangeFilter;
import org.apache.log4j.xml.DOMConfigurator;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;

/**
 * 在J2EE容器里面初始化各种工具(H2DB、Proxool、Log4j、Jms、Scheduler、本地缓存...)
 */
public class InitializerFactory {
	//日志信息
	private static Logger log = new Logger(InitializerFactory.class, true);
	
	//--------------------------log4j--------------------------
	//log4j日志文件启动
	private static class Log4jInitFactory{
		//日志文件编码
		private static final String ENCODING = "UTF-8";
		//日志文件日期描述
		private static final String DATE_PATTERN = "'.'yyyy.MM.dd";
		//日志文件输出描述格式
		private static final String CONVERSION_PATTERN = "%-d{yyyy-MM-dd HH:mm:ss,SSS} %m [%c]%n";
		
		/**
		 * 创建不存在log4j目录
		 * @param path log4j文件路径
		 * @throws NotFileException 非文件异常
		 */
		private static void createDir(String path) throws NotFileException{
			// Only the parent directory of the path is created, so "logs/app.log" makes "logs".
			// Any failure is logged and swallowed, so callers carry on and let log4j report the
			// missing directory later.
			File file = null; String dir = null;
			try{
				file = new File(path);
				dir = file.getParent();
				FileUtil.makeDirectory(dir);
				log.info("自动创建log4j目录成功：", dir);
			}catch(Exception e){
				log.info("自动创建log4j目录失败：", dir);
				log.error(e);
			}finally{
				// The File wrapper is closed only if its constructor succeeded, because file stays
				// null when construction throws.
				dir = null;
				if(file != null) file.close();
				file = null;
			}
		}
		
		/**
		 * 读取log4j-Properties, 并创建输出目录
		 * @param log4jPath log4j文件路径
		 * @throws NotFileException 非文件异常
		 * @throws IOException IO异常
		 */
		private static void createDirForProps(String log4jPath) throws NotFileException, IOException{
			//读取log4j-Properties, 并创建输出目录
			Properties props = RWUtil.readPropeties(log4jPath);
			// Any key ending in "file" in any letter case, such as "log4j.appender.R.File", is
			// treated as a log file path. Its parent directory is made before PropertyConfigurator
			// opens the file.
			for(Object key : props.keySet()){
				String k = (String)key;
				if(k.toLowerCase().endsWith("file")){
					String path = props.getProperty(k);
					createDir(path); path = null;
				}
				k = null;
			}
			props.clear(); props = null;
		}
		
		/**
		 * 读取log4j-XML, 并创建输出目录
		 * @param log4jPath log4j文件路径
		 * @throws NotFileException 非文件异常
		 * @throws Exception 异常
		 */
		private static void createDirForXml(String log4jPath) throws NotFileException, Exception{
			//读取log4j-XML, 并创建日志文件
			Document doc = RWUtil.readXmlDocument(log4jPath);
			Element root = doc.getRootElement();
			// The XPath union matches param elements named File, file or FILE at any depth. Other
			// spellings such as "fILE" are not matched, and no directory is created for them.
			List<?> fileNodes = root.selectNodes("//param[@name='File'] | //param[@name='file'] | //param[@name='FILE']");
			for(Object fileNode : fileNodes){
				Node node = (Node)fileNode;
				// If a matched param has no value attribute, selectSingleNode returns null and the
				// NullPointerException reaches useFile's catch, so log4j is left unconfigured.
				String path = node.selectSingleNode("@value").getText();
				createDir(path); path = null;
				node = null;
			}
			fileNodes.clear(); fileNodes = null;
			root = null; doc = null;
		}
		
		/**
		 * 启动日志系统(通过配置文件路径) 
		 * @param log4jPath 日志文件路径
		 * @return 是否成功
		 */
		public static boolean useFile(String log4jPath){
			// The result stays false for a null path and for any suffix other than ".properties"
			// or ".xml". The suffix test is case-sensitive, so ".XML" also yields false, with no
			// log line.
			boolean isSuccess = false;
			try{
				//判断log4jPath是否存在
				if(log4jPath == null){
					log.error("没有启用日志系统,如果要启用日志系,请正确提供log4jPath参数.");
				//读取配置文件，初始化log4j系统
				}else{
					if(log4jPath.endsWith(".properties")){
						// Directories are made before configure because file appenders open their
						// files while log4j is being configured.
						createDirForProps(log4jPath);
						PropertyConfigurator.configure(log4jPath);
						isSuccess=true;
						log.info("日志系统已通过properties启动. 配置文件路径为:", log4jPath);
					}else if(log4jPath.endsWith(".xml")){
						createDirForXml(log4jPath);
						DOMConfigurator.configure(log4jPath);
						isSuccess=true;
						log.info("日志系统已通过xml启动. 配置文件路径为:", log4jPath);
					}
				}
			}catch(Exception e){
				// The stack trace goes to standard error as well as to the logger, so the failure
				// is visible even when logging itself did not start.
				e.printStackTrace();
				log.error("启动日志系统失败. 配置文件路径为:", log4jPath);
			}
			return isSuccess;
		}
		
		/**
		 * 通过string的日志等级转换为log4j日志等级.
		 * @param strLv 日志等级String
		 * @return 日志等级log4j
		 */
		private static Level getLog4jLevel(String strLv){
			// Matching ignores case, so "warn" gives Level.WARN. An unrecognised string returns
			// null, and a null argument throws NullPointerException, which the callers' catch
			// blocks absorb.
			Level level = null;
			if(strLv.equalsIgnoreCase("DEBUG")) level=Level.DEBUG;
			else if(strLv.equalsIgnoreCase("INFO")) level=Level.INFO;
			else if(strLv.equalsIgnoreCase("ERROR")) level=Level.ERROR;
			else if(strLv.equalsIgnoreCase("FATAL")) level=Level.FATAL;
			else if(strLv.equalsIgnoreCase("WARN")) level=Level.WARN;
			else if(strLv.equalsIgnoreCase("OFF")) level=Level.OFF;
			else if(strLv.equalsIgnoreCase("ALL")) level=Level.ALL;
			return level;
		}
		
		/**
		 * 创建日志文件路径
		 * @param filepath 日志文件路径
		 */
		private static void createLog4jFilePath(String filepath){
			// Same parent-directory creation as createDir, but it takes the path of one
			// programmatically built appender. Errors are only logged, so the appender still tries
			// to open its file afterwards.
			File file = null;
			try{
				log.info("创建日志目录开始:",filepath);
				file = new File(filepath);
				FileUtil.makeDirectory(file.getParent());
				log.info("创建日志目录成功:",filepath);
			}catch(Exception e){
				log.error("创建日志目录失败:",filepath);
				log.error(e);
			}finally{
				if(file != null) file.close();
				file = null;
			}
		}
		
		/**
		 * 创建一个Log4jAppender
		 * @param log4jappender 配置类型
		 * @return 创建的appender
		 * @throws IOException IO异常
		 */
		private static DailyRollingFileAppender createAppender(Log4jAppender log4jappender) throws IOException{
			// Builds a file appender that rolls once a day. Each rolled file gets a suffix of "."
			// followed by year.month.day, is written in UTF-8, and uses the timestamp-first
			// pattern defined above.
			DailyRollingFileAppender appender = null;
			Level minlevel = getLog4jLevel(log4jappender.getLevelMin());
			Level maxLevel = getLog4jLevel(log4jappender.getLevelMax());

			appender = new DailyRollingFileAppender();
			appender.setName(log4jappender.getAppenderName());
			appender.setEncoding(ENCODING);
			appender.setDatePattern(DATE_PATTERN);
			// The directory must exist before activateOptions in createLogger opens the file.
			createLog4jFilePath(log4jappender.getFile());
			appender.setFile(log4jappender.getFile());
			PatternLayout layout = new PatternLayout();   
			layout.setConversionPattern(CONVERSION_PATTERN);
			appender.setLayout(layout);

			// With acceptOnMatch true, events whose level lies between min and max inclusive are
			// accepted and all others are denied. If getLog4jLevel returned null for either bound,
			// log4j skips that bound's check.
			LevelRangeFilter filter = new LevelRangeFilter();
			filter.setLevelMin(minlevel);
			filter.setLevelMax(maxLevel); 
			filter.setAcceptOnMatch(true); 
			appender.addFilter(filter);
			
			return appender;
		}
		
		/**
		 * 创建Logger
		 * @param loggerName 日志管理器的名字
		 * @param log4jAppenders 日志输出的集合
		 * @return 配置好的Logger
		 */
		private static org.apache.log4j.Logger createLogger(String loggerName, List<Log4jAppender> log4jAppenders){
			org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggerName);
			// Appenders are configured one at a time. One that fails is logged and skipped, so the
			// returned logger may have fewer appenders than the list holds.
			for(Log4jAppender log4jappender : log4jAppenders){
				DailyRollingFileAppender appender = null;
				try{
					log.info("配置appender开始,name:",log4jappender.getAppenderName(),",file:",log4jappender.getFile());
					appender = createAppender(log4jappender);
					// activateOptions must come after all the setters, because it opens the file
					// using the settings applied so far. An appender that skips it does not write.
					appender.activateOptions();
					logger.addAppender(appender);
					log.info("配置appender成功,name:",log4jappender.getAppenderName(),",file:",log4jappender.getFile());
				}catch(Exception e){
					log.info("配置appender失败,name:",log4jappender.getAppenderName(),",file:",log4jappender.getFile());
					log.error(e);
				}finally{
					appender = null;
				}
			}
			return logger;
		}
		
		/**
		 * 启动Logger
		 * @param log4jlog 配置类型
		 * @param log4jAppenders 配置appender的集合
		 * @return 配置好的Logger, 失败时为null
		 */
		public static org.apache.log4j.Logger useLogger(Log4jLogger log4jlog, List<Log4jAppender> log4jAppenders){
			org.apache.log4j.Logger logger = null;
			try{
				log.info("配置logger开始,name:",log4jlog.getLoggerName(),",level:",log4jlog.getLoggerLevel());
				logger = createLogger(log4jlog.getLoggerName(), log4jAppenders);
				// 0 turns additivity off and 1 turns it on. Any other value leaves log4j's current
				// setting, which is on for a newly created logger.
				if(log4jlog.getLoggerAdditivity() == 0){
					logger.setAdditivity(false);
				}else if(log4jlog.getLoggerAdditivity() == 1){
					logger.setAdditivity(true);
				}
				// An unrecognised level string passes null here, which makes the logger inherit
				// its parent's level.
				logger.setLevel(getLog4jLevel(log4jlog.getLoggerLevel()));
				log.info("配置logger成功,name:",log4jlog.getLoggerName(),",level:",log4jlog.getLoggerLevel());
			}catch(Exception e){
				log.error("配置logger失败,name:",log4jlog.getLoggerName(),",level:",log4jlog.getLoggerLevel());
				log.error(e);
				// Null tells the caller that setup failed, but appenders already added to the
				// named logger stay attached.
				logger = null;
			}
			return logger;
		}
		
	}
	
	/**
	 * 加载log4j的日志配置信息，并启动日志系统
	 * @param log4jPath 日志配置文件路径
	 * @return 是否成功
	 */
	public static boolean initLog4j(String log4jPath){
		// Forwards to the file-based log4j startup. Returns true only when a ".properties" or
		// ".xml" file was applied without an exception.
		return Log4jInitFactory.useFile(log4jPath);
	}
	
	/**
	 * 配置Log4j的Logger
	 * @param log4jlog log4j的Logger
	 * @param log4jAppenders log4j的appender的结合
	 * @return 配置好的Logger, 失败时为null
	 */
	public static org.apache.log4j.Logger initLog4j(Log4jLogger log4jlog, List<Log4jAppender> log4jAppenders){
		// Builds a logger in code instead of from a file. Returns null if building or configuring
		// it throws.
		return Log4jInitFactory.useLogger(log4jlog, log4jAppenders);
	}
	
	//--------------------------proxool--------------------------
	//proxool数据库连接池初始化
	private static class ProxoolInitFactory{
		/**
		 * 启动proxool数据库连接池
		 * @param proxoolPath proxool文件路径
		 * @return 是否成功
		 */
		public static boolean useFile(String proxoolPath){
			// Only paths ending in ".xml" are used. Any other suffix returns false without a log
			// line.
			boolean isSuccess = false;
			try{
				//判断proxoolPath是否存在
				if(proxoolPath == null){
					log.error("没有启用Proxool数据库连接池,请正确提供proxoolPath参数.");
				//读取配置文件，初始化proxool
				}else{
					if(proxoolPath.endsWith(".xml")){
						// The second argument turns off XML validation while Proxool reads its
						// pool definitions.
						JAXPConfigurator.configure(proxoolPath, false);
						isSuccess=true;
						log.info("启动Proxool数据库连接池成功. 配置文件路径为:", proxoolPath);
					}
				}
			}catch(Exception e){
				log.error("启动Proxool数据库连接池失败. 配置文件路径为:", proxoolPath);
				log.error(e);
			}
			return isSuccess;
		}
	}
	
	/**
	 * 加载J2EE的Proxool数据库连接池配置信息, 并启动连接池
	 * @param proxoolPath proxool文件路径
	 * @return 是否成功
	 */
	public static boolean initProxoolDBPool(String proxoolPath){
		// Forwards to the Proxool startup and returns whether the XML configuration was applied.
		return ProxoolInitFactory.useFile(proxoolPath);
	}
	
	//--------------------------config--------------------------
	//config初始化
	@SuppressWarnings("unchecked")
	private static class ConfigInitFactory{
		/**
		 * 启动Config配置信息
		 * @param configModelName 配置信息model类名
		 * @param configPath 配置文件路径
		 * @return 是否成功
		 * @throws ClassNotFoundException 类加载异常
		 */
		public static boolean useFile(String configModelName, String configPath) throws ClassNotFoundException{
			// An unknown class name throws ClassNotFoundException to the caller. Every later
			// failure is caught and logged inside the overload below.
			Class<?> configModel = Class.forName(configModelName);
			return ConfigInitFactory.useFile(configModel, configPath);
		}
		
		/**
		 * 启动Config配置信息
		 * @param configModel 配置信息model类
		 * @param configPath 配置文件路径
		 * @return 是否成功
		 */
		public static boolean useFile(Class<?> configModel, String configPath){
			// A null class or path returns false at once.
			boolean isSuccess = false;
			try{
				if(configModel == null || configPath == null) return isSuccess;
				// Only direct subclasses of SerializableConfig qualify; deeper descendants are
				// skipped. Their public static fields MODEL and FILE_PATH receive the class name
				// and the path. A missing field throws NoSuchFieldException, which is caught below
				// and returns false.
				if(configModel.getSuperclass() == SerializableConfig.class){
					configModel.getField("MODEL").set(null, configModel.getName());
					configModel.getField("FILE_PATH").set(null, configPath);
				}
				//判断Config参数是否存在
				if(configModel == null || configPath == null){
					log.error("无法加载Config,请正确提供Config参数.");
				//读取配置文件，初始化Config
				}else{
					// Properties files go through initConfig, which routes to useProperty, and XML
					// files through useDocument. Any other suffix leaves the result false with no
					// log line.
					if(configPath.endsWith(".properties")){
						Properties props = RWUtil.readPropeties(configPath);
						isSuccess = initConfig(configModel, props);
						props.clear(); props = null;
						log.info("加载Config成功. 配置文件路径为:", configPath);
					}else if(configPath.endsWith(".xml")){
						Document document = RWUtil.readXmlDocument(configPath);
						isSuccess = initConfig(configModel, document); 
						document = null;
						log.info("加载Config成功. 配置文件路径为:", configPath);
					}
				}
			}catch(Exception e){
				log.error("加载Config失败. 配置文件路径为:", configPath);
				log.error(e);
			}
			return isSuccess;
		}
		
		/**
		 * 加载Config文档配置信息
		 * @param configModel 配置信息model类
		 * @param document 文档配置信息
		 * @throws IllegalAccessException 非法存储异常
		 * @throws SecurityException 安全异常
		 * @throws InvocationTargetException 方法执行异常
		 * @throws NoSuchMethodException 没有该方法异常
		 * @throws IllegalArgumentException 非法参数异常
		 * @return 是否成功
		 */
		public static boolean useDocument(Class<?> configModel, Document document) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException{
			// The XML is flattened into properties, one entry per direct child of the root, keyed
			// by element name. For example, <config><Port>8080</Port></config> becomes Port=8080
			// and later feeds setPort. If an element name repeats, the last value wins.
			boolean isSuccess = false; Properties props = new Properties();
			Element root = document.getRootElement();
			List<?> fields = root.selectNodes("./*"); Iterator<?> it = fields.iterator();
			while(it.hasNext()){
				Node field = (Node)it.next();
				String fieldName = field.getName(); String fieldValue = field.getText();
				props.setProperty(fieldName, fieldValue);
				field = null;
			}
			it = null; fields = null; root = null;
			
			isSuccess = useProperty(configModel, props); props.clear(); props = null;
			return isSuccess;
		}
		
		/**
		 * 加载Config属性配置信息
		 * @param configModel 配置信息model类
		 * @param props 属性配置信息
		 * @return 是否成功
		 * @throws IllegalArgumentException 非法参数异常
		 * @throws IllegalAccessException 非法存储异常
		 * @throws InvocationTargetException 方法执行异常
		 * @throws NoSuchMethodException 没有该方法异常
		 * @throws SecurityException 安全异常
		 */
		@SuppressWarnings("rawtypes")
		public static boolean useProperty(Class<?> configModel, Properties props) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException{
			// Every public method is checked, including inherited ones. The property name is the
			// method name with its first "set" removed, so setPort reads key "Port", and the match
			// is case-sensitive.
			Method[] methods = configModel.getMethods(); int size = methods.length;
			for(int i=0;i<size;i++){
				Method method = methods[i];
				String name = method.getName();
				if(name.startsWith("set")){
					Class[] parameterTypes = method.getParameterTypes();
					// replaceFirst takes a regex, but "set" has no special characters, so only the
					// leading literal is removed.
					String propName = name.replaceFirst("set", "");
					if(parameterTypes.length == 1){
						Class<?> type = parameterTypes[0];
						String propValue = props.getProperty(propName);
						// A missing key leaves that static field at its current value.
						if(propValue == null) continue;
						propValue = propValue.trim();
						//如果已经加载了表达式，则需要逐项解析
						if(ExpInitFactory.init){
							try{
								propValue = ExpManager.getManager(propValue).parse();
							}catch(Exception e){
								log.error(e);
							}
						}
						// A malformed number throws NumberFormatException out of this method, and
						// the file overload catches it. Class.getMethods has no fixed order, so it
						// is not predictable which setters had already run.
						if(type == int.class){
							int value = Integer.valueOf(propValue);
							// invoke with a null target works only for static setters; an instance
							// setter here throws NullPointerException.
							method.invoke(null, value);
						}else if(type == long.class){
							long value = Long.valueOf(propValue);
							method.invoke(null, value);
						}else if(type == float.class){
							float value = Float.valueOf(propValue);
							method.invoke(null, value);
						}else if(type == double.class){
							double value = Double.valueOf(propValue);
							method.invoke(null, value);
						}else if(parameterTypes[0] == String.class){
							method.invoke(null, propValue);
						}else{
							// Other parameter types are handled by their static valueOf(String). A
							// primitive such as boolean is mapped to Boolean first, and
							// non-primitive types such as Integer pass through primitiveToWrapper
							// unchanged. A type with no valueOf(String) throws
							// NoSuchMethodException.
							Object value = ClassUtils.primitiveToWrapper(type).getMethod("valueOf", String.class).invoke(null, propValue);
							method.invoke(null, value);
						}
					}
					parameterTypes = null;
					propName = null;
				}
				name = null;
				method = null;
			}
			methods = null;
			// True is returned whenever no exception escaped, even if no setter matched any key.
			return true;
		}
	}
	
	/**
	 * 加载Config属性配置信息
	 * @param configModel 配置信息model类
	 * @param props 属性配置信息
	 * @return 是否成功
	 * @throws IllegalArgumentException 非法参数异常
	 * @throws IllegalAccessException 非法存储异常
	 * @throws InvocationTargetException 方法执行异常
	 * @throws NoSuchMethodException 没有该方法异常
	 * @throws SecurityException 安全异常
	 */
	public static boolean initConfig(Class<?> configModel, Properties props) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		// Keys with no matching static one-argument setter are ignored.
		return ConfigInitFactory.useProperty(configModel, props);
	}

	/**
	 * 加载Config文档配置信息
	 * @param configModel 配置信息model类
	 * @param document 文档配置信息
	 * @return 是否成功
	 * @throws IllegalAccessException 非法存储异常
	 * @throws SecurityException 安全异常
	 * @throws InvocationTargetException 方法执行异常
	 * @throws NoSuchMethodException 没有该方法异常
	 * @throws IllegalArgumentException 非法参数异常
	 */
	public static boolean initConfig(Class<?> configModel, Document document) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		// Only the root's direct children are read; their names must match setter suffixes
		// exactly.
		return ConfigInitFactory.useDocument(configModel, document);
	}
	
	/**
	 * 启动Config配置信息
	 * @param configModelName 配置信息model类名
	 * @param configPath 配置文件路径
	 * @return 是否成功
	 * @throws ClassNotFoundException 类加载异常
	 */
	public static boolean initConfig(String configModelName, String configPath) throws ClassNotFoundException {
		// Class loading failures reach the caller; loading and parsing failures are logged and
		// reported as false.
		return ConfigInitFactory.useFile(configModelName, configPath);
	}

	/**
	 * 启动Config配置信息
	 * @param configModel 配置信息model类
	 * @param configPath 配置文件路径
	 * @return 是否成功
	 */
	public static boolean initConfig(Class<?> configModel, String configPath){
		// Takes the class directly, so no class-name lookup can fail before the file is read.
		return ConfigInitFactory.useFile(configModel, configPath);
	}
	
	//config更新
	@SuppressWarnings("unchecked")
	private static class ConfigUpdateFactory{
		
		/**
		 * 更新属性配置信息
		 * @param configModel 配置信息model类
		 * @param props 属性配置信息
		 * @return 是否成功
		 * @throws IllegalArgumentException 非法参数异常
		 * @throws IllegalAccessException 非法存储异常
		 * @throws InvocationTargetException 方法执行异常
		 * @throws NoSuchMethodException 没有该方法异常
		 * @throws SecurityException 安全异常
		 */
		public static boolean useProperty(Class<?> configModel, Properties props) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
			// This is the reverse of loading. For each key already in the properties, the static
			// getter "get" plus the key is called and its value overwrites the entry. No new keys
			// are added, and a missing getter throws NoSuchMethodException, which aborts the rest
			// of the update.
			Set<Object> keys = props.keySet();
			for(Object key : keys){
				String methodName = "get" + key;
				Method method = configModel.getMethod(methodName);
				// String.valueOf turns a null getter result into the text "null".
				String value = String.valueOf(method.invoke(null));
				props.setProperty(String.valueOf(key), value);
				methodName = null;
				method = null;
				value = null;
			}
			return true;
		}

		/**
		 * 更新文档配置信息
		 * @param configModel 配置信息model类
		 * @param document 文档配置信息
		 * @return 是否成功
		 * @throws IllegalArgumentException 非法参数异常
		 * @throws IllegalAccessException 非法存储异常
		 * @throws InvocationTargetException 方法执行异常
		 * @throws NoSuchMethodException 没有该方法异常
		 * @throws SecurityException 安全异常
		 */
		public static boolean useDocument(Class<?> configModel, Document document) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
			// Each direct child of the root gets its text replaced by the matching getter's value.
			// For example, <Port> reads getPort. Elements are never added or removed.
			boolean isSuccess = false; 
			Element root = document.getRootElement();
			List<?> fields = root.selectNodes("./*"); Iterator<?> it = fields.iterator();
			while(it.hasNext()){
				Node field = (Node)it.next();
				String fieldName = field.getName();
				String methodName = "get" + fieldName;
				Method method = configModel.getMethod(methodName);
				String value = String.valueOf(method.invoke(null));
				field.setText(value);
				field = null;
				methodName = null;
				method = null;
				value = null;
			}
			it = null; fields = null; root = null;
			
			isSuccess=true;
			return isSuccess;
		}

		/**
		 * 更新配置信息
		 * @param configModelName 配置信息model类名
		 * @param configPath 配置文件路径
		 * @return 是否成功
		 * @throws ClassNotFoundException 类加载异常
		 */
		public static boolean useFile(String configModelName, String configPath) throws ClassNotFoundException {
			Class<?> configModel = Class.forName(configModelName);
			return ConfigUpdateFactory.useFile(configModel, configPath);
		}
		
		/**
		 * 更新Config配置信息
		 * @param configModel 配置信息model类
		 * @param configPath 配置文件路径
		 * @return 是否成功
		 */
		public static boolean useFile(Class<?> configModel, String configPath){
			// Reads the file, refreshes the values from the class's getters, then writes the file
			// back to the same path. If the refresh throws, the write is skipped and the file is
			// left untouched.
			boolean isSuccess = false;
			try{
				//判断Config参数是否存在
				if(configModel == null || configPath == null){
					log.error("无法更新Config,请正确提供Config参数.");
				//读取配置文件，更新后写回
				}else{
					if(configPath.endsWith(".properties")){
						Properties props = RWUtil.readPropeties(configPath);
						isSuccess = updateConfig(configModel, props);
						RWUtil.writeProperties(props, configPath);
						props.clear(); props = null;
						log.info("更新Config成功. 配置文件路径为:", configPath);
					}else if(configPath.endsWith(".xml")){
						Document document = RWUtil.readXmlDocument(configPath);
						isSuccess = updateConfig(configModel, document); 
						RWUtil.writeXmlDocument(document, configPath);
						document = null;
						log.info("更新Config成功. 配置文件路径为:", configPath);
					}
				}
			}catch(Exception e){
				log.error("更新Config失败. 配置文件路径为:", configPath);
				log.error(e);
			}
			return isSuccess;
		}
		
	}
	
	/**
	 * 更新属性配置信息
	 * @param configModel 配置信息model类
	 * @param props 属性配置信息
	 * @return 是否成功
	 * @throws IllegalArgumentException 非法参数异常
	 * @throws IllegalAccessException 非法存储异常
	 * @throws InvocationTargetException 方法执行异常
	 * @throws NoSuchMethodException 没有该方法异常
	 * @throws SecurityException 安全异常
	 */
	public static boolean updateConfig(Class<?> configModel, Properties props) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		// Changes the given Properties in place. The caller decides whether to save them.
		return ConfigUpdateFactory.useProperty(configModel, props);
	}
	
	/**
	 * 更新文档配置信息
	 * @param configModel 配置信息model类
	 * @param document 文档配置信息
	 * @return 是否成功
	 * @throws IllegalArgumentException 非法参数异常
	 * @throws IllegalAccessException 非法存储异常
	 * @throws InvocationTargetException 方法执行异常
	 * @throws NoSuchMethodException 没有该方法异常
	 * @throws SecurityException 安全异常
	 */
	public static boolean updateConfig(Class<?> configModel, Document document) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		// Changes the given Document in place without writing it anywhere.
		return ConfigUpdateFactory.useDocument(configModel, document);
	}
	
	/**
	 * 更新配置信息
	 * @param configModelName 配置信息model类名
	 * @param configPath 配置文件路径
	 * @return 是否成功
	 * @throws ClassNotFoundException 类加载异常
	 */
	public static boolean updateConfig(String configModelName, String configPath) throws ClassNotFoundException {
		// Class loading failures reach the caller; read, refresh and write failures are logged and
		// reported as false.
		return ConfigUpdateFactory.useFile(configModelName, configPath);
	}

	/**
	 * 更新配置信息
	 * @param configModel 配置信息model类
	 * @param configPath 配置文件路径
	 * @return 是否成功
	 */
	public static boolean updateConfig(Class<?> configModel, String configPath){
		// Works like the name-based overload, taking the class directly.
		return ConfigUpdateFactory.useFile(configModel, configPath);
	}
	
	//--------------------------H2DB--------------------------
	//H2db数据库初始化
	private static class H2dbInitFactory{
		/**
		 * 启动H2db数据库连接
		 * @param script sql脚本路径
		 * @return 是否成功
		 */
		public static boolean useScript(String driverUrl, String username, String password, String script){
			// The whole script is read as UTF-8 text and sent as a single prepared statement in
			// one execute. It is committed on success and rolled back on any exception. The logged
			// count is the single update count that the statement reports.
			boolean isSuccess = false;
			H2dbSqlCommand sqlCommand = null; FileReader fr = null; StringBuilder sql = null;
			try{
				log.info("初始化内存数据库:", driverUrl, "|", script );
				String line = null;
				fr = new FileReader(script, "UTF-8"); sql = new StringBuilder();
				while((line = fr.readLine()) != null) {
					// Lines are rejoined with the platform line separator so that "--" comments
					// still end at their line. Without it, the next statement would be swallowed
					// into the comment.
					sql.append(line).append(System.getProperty("line.separator"));
				}
				sqlCommand = new H2dbSqlCommand(driverUrl, username, password);
				sqlCommand.prepareStatement(sql.toString());
				sqlCommand.execute(); int querys = sqlCommand.getUpdateCount();
				sqlCommand.commit();
				log.info("初始化内存数据库成功:", driverUrl, "|", script, "|", querys," QUERYS OK");
				isSuccess=true;
			}catch(Exception e){
				try {
					if(sqlCommand != null) sqlCommand.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				log.info("初始化内存数据库失败:", driverUrl, "|", script );
				log.error(e);
				isSuccess = false;
			}finally{
				try {
					if(sqlCommand != null) sqlCommand.close();
				} catch (SQLException e) {
					log.error("关闭内存数据库链接失败. ");
					log.error(e);
					// A failure while closing turns an earlier success into false.
					isSuccess = false;
				}
				sqlCommand = null;
				if(fr != null) fr.close();
				fr = null; sql = null;
			}
			return isSuccess;
		}
	}
	
	/**
	 * 执行脚本初始化内存数据库
	 * @param script sql脚本路径
	 * @return 是否成功
	 */
	public static boolean initH2db(String driverUrl, String username, String password, String script){
		// Returns true only if the script ran, committed and the connection closed without errors.
		return H2dbInitFactory.useScript(driverUrl, username, password, script);
	}
	
	//--------------------------Schedule--------------------------
	//Schedule定时任务初始化
	private static class ScheduleInitFactory{
		/**
		 * 根据delay和period创建执行
		 * @param name Scheduler名字
		 * @param runner 执行线程
		 * @param delay 延迟时间--秒
		 * @param period 间隔时间--秒
		 * @param statable 是否需要开机启动
		 * @return SchedulerManager Scheduler的管理者
		 */
		private static SchedulerManager createTimerTask(String name, String runner, long delay, long period, boolean statable){
			// The runner class must implement Runnable and have a public no-argument constructor.
			// Delay and period are taken as seconds, and statable is passed to schedule. Any
			// failure returns null instead of throwing.
			Runnable task = null; TimerScheduler provider = null; SchedulerManager manager = null;
			try{
				log.info("初始化Timer任务, name:",name, "| runner:",runner, "| delay:",delay,"| period:",period);
				task = (Runnable)Class.forName(runner).newInstance();
				provider = new TimerScheduler(task, delay, period, TimeUnit.SECONDS);
				manager = new SchedulerManager(name, provider);
				manager.schedule(statable);
				log.info("初始化Timer任务成功, name:",name, "| runner:",runner, "| delay:",delay,"| period:",period);
			}catch(Exception e){
				log.error("初始化Timer任务失败, name:",name, "| runner:",runner, "| delay:",delay,"| period:",period);
				log.error(e); manager = null;
			}finally{
				task = null; provider = null;
			}
			return manager;
		}
		
		/**
		 * 根据cron表达式创建执行
		 * @param name Scheduler名字
		 * @param runner 执行线程
		 * @param cron 执行表达式
		 * @param statable 是否需要开机启动
		 * @return SchedulerManager Scheduler的管理者
		 */
		private static SchedulerManager createCronTask(String name, String runner, String cron, boolean statable){
			// Same as createTimerTask, but the timing comes from the cron expression. Invalid cron
			// text or runner classes are logged and give null.
			Runnable task = null; CronScheduler provider = null; SchedulerManager manager = null;
			try{
				log.info("初始化Cron任务, name:",name, "| runner:",runner, "| cron:",cron);
				task = (Runnable)Class.forName(runner).newInstance();
				provider = new CronScheduler(task, cron);
				manager = new SchedulerManager(name, provider);
				manager.schedule(statable);
				log.info("初始化Cron任务成功, name:",name, "| runner:",runner, "| cron:",cron);
			}catch(Exception e){
				log.error("初始化Cron任务失败, name:",name, "| runner:",runner, "| cron:",cron);
				log.error(e); manager = null;
			}finally{
				task = null; provider = null;
			}
			return manager;
		}
		
		/**
		 * 创建定时器任务,并将其加入集合
		 * @param task 任务信息
		 * @param managerMap 任务集合
		 * @return 是否创建成功
		 */
		private static boolean createTask(Node task, Map<String,SchedulerManager> managerMap){
			// Returns false only when name or runner is missing or parsing throws. A skipped
			// inactive task, or a manager that failed to build, still returns true. Defaults are
			// delay 0 and period Integer.MAX_VALUE seconds.
			Node temp = null; String active = null, name = null, runner = null, cron = null;
			long delay = 0, period = Integer.MAX_VALUE; boolean statable = false;
			SchedulerManager manager = null;
			try{
				temp = task.selectSingleNode("active");
				//是否启用--节点为空时，默认为true
				if(temp != null){
					active = temp.getText().trim();
					// "false" in any letter case skips the task, and skipping counts as success.
					if(active.equalsIgnoreCase("false")) return true; temp = null;
				}
				//名字--此节点不能为空
				temp = task.selectSingleNode("name");
				if(temp == null){
					log.error("task的name参数不能为空"); return false;
				}else{
					name = temp.getText().trim(); temp = null;
				}
				//执行者--此节点不能为空
				temp = task.selectSingleNode("runner");
				if(temp == null){
					log.error("task的runner参数不能为空"); return false;
				}else{
					runner = temp.getText().trim(); temp = null;
				}
				//cron表达式
				temp = task.selectSingleNode("cron");
				// A cron element takes priority, and any delay or period elements are then
				// ignored.
				if(temp != null){
					cron = temp.getText().trim();temp = null;
				//delay+period
				}else{
					//延迟执行时间--如果没有该节点，默认为0
					temp = task.selectSingleNode("delay");
					if(temp != null){
						// calTime's result is later used as a number of seconds by
						// createTimerTask.
						delay = TimeUtil.calTime(temp.getText());temp = null;
					}
					//延迟执行间隔--如果没有该节点，默认为Integer.MAX_VALUE
					temp = task.selectSingleNode("period");
					if(temp != null){
						period = TimeUtil.calTime(temp.getText());temp = null;
					}
				}
				//启动状态--如果节点为空，默认为false
				temp = task.selectSingleNode("statable");
				if(temp != null){
					// Boolean.valueOf is true only for "true" in any case; any other text gives
					// false.
					statable = Boolean.valueOf(temp.getText().trim());temp = null;
				}
				//根据cron或者deley和period创建任务
				if(cron != null){
					manager = createCronTask(name, runner, cron, statable);
				}else{
					manager = createTimerTask(name, runner, delay, period, statable);
				}
				//登记任务
				if(manager != null){
					// A repeated name replaces the earlier map entry. The earlier manager has
					// already been scheduled but can no longer be reached through the map.
					managerMap.put(name, manager);
				}
				// True is returned even when createCronTask or createTimerTask returned null,
				// because those methods log their own failure.
				return true;
			}catch(Exception e){
				log.error("初始化调度", name, "出错");
				log.error(e);
			}finally{
				temp = null; name = null; runner = null; cron = null; manager = null;
			}
			return false;
		}
		
		/**
		 * 启动定时器任务
		 * @param schedulerFile 调度配置文件
		 * @return Map<String,SchedulerManager> 创建的调度
		 */
		public static Map<String,SchedulerManager> useFile(String schedulerFile){
			log.info("初始化任务定时器：", schedulerFile);
			// The returned map holds every manager that was created, even when some tasks failed.
			// It is null only when reading or walking the file throws.
			Map<String,SchedulerManager> managerMap = null; Document doc = null; boolean isSuccess = true;
			try{
				managerMap = new HashMap<String,SchedulerManager>();
				doc = RWUtil.readXmlDocument(schedulerFile);
				Element root = doc.getRootElement();
				List<?> taskList = root.selectNodes("task");
				for (Object task : taskList) {
					// createTask comes first in the && so that it runs for every task. Putting
					// isSuccess first would skip all remaining tasks after the first failure.
					isSuccess = createTask((Node)task, managerMap) && isSuccess;
				}
				if(isSuccess) log.info("初始化任务定时器成功：", schedulerFile);
				else log.error("初始化任务定时器失败：", schedulerFile);
			}catch(Exception e){
				log.error("初始化任务定时器失败：", schedulerFile);
				log.error(e);managerMap = null;
			}
			return managerMap;
		}
	}

	/**
	 * 加载定时器任务 ,并启动定时器
	 * @param schedulerFile 调度配置文件
	 * @return Map<String,SchedulerManager> 创建的调度
	 */
	public static Map<String,SchedulerManager> initSchedule(String schedulerFile){
		// The caller receives the scheduler managers keyed by task name, or null if the file could
		// not be read.
		return ScheduleInitFactory.useFile(schedulerFile);
	}
	
	//--------------------------Jms--------------------------
	//Jms消息初始化
	private static class JmsInitFactory{
		/**
		 * 根据参数创建主题消息监听器
		 * @param name 监听管理器名字
		 * @param id 监听管理器id
		 * @param topic 消息主题
		 * @param listener 监听器Class的名字
		 * @return 返回Jms主题监听管理器
		 */
		private static JmsDefaultManager createTopicMessage(String name, String id, String topic, String listener){
			// The listener class must extend JmsDefaultListener and have a public no-argument
			// constructor. listen is called right away, and any failure returns null.
			JmsDefaultListener jmsListener = null; JmsTopicManager manager = null;
			try{
				log.info("配置主题消息Jms管理,name:", name, ",topic:",topic,",listener:", listener);
				jmsListener = (JmsDefaultListener)Class.forName(listener).newInstance();
				manager = new JmsTopicManager(name, id, topic, jmsListener);
				manager.listen();
				log.info("配置主题消息Jms管理成功,name:", name, ",topic:",topic,",listener:", listener);
			}catch(Exception e){
				log.error("配置主题消息Jms管理失败,name:", name, ",topic:",topic,",listener:", listener);
				log.error(e);manager = null;
			}finally{
				jmsListener = null;
			}
			return manager;
		}
		
		/**
		 * 初始化jms消息管理器
		 * @param managerNode 管理器配置节点
		 * @param managerMap 管理器集合
		 * @return 是否创建成功
		 */
		private static boolean createMessage(Node managerNode, Map<String, JmsDefaultManager> managerMap){
			// Here active is compared case-sensitively, so only lowercase "false" skips the
			// manager. An element with no topic creates nothing and still returns true. A missing
			// id is passed as null.
			Node temp = null; String active = null, name = null, id = null, listener = null, topic = null;
			JmsDefaultManager manager = null;
			try{
				//是否启动此监听器--null=true
				temp = managerNode.selectSingleNode("active");
				if(temp != null){
					active = temp.getText().trim();
					if(active.equals("false")) return true; 
				}
				//名字--此节点不能为空
				temp = managerNode.selectSingleNode("name");
				if(temp == null){
					log.error("manager的name参数不能为空"); return false;
				}else{
					name = temp.getText().trim(); temp = null;
				}
				//ID--此节点可以为空
				temp = managerNode.selectSingleNode("id");
				if(temp != null){
					id = temp.getText().trim(); temp = null;
				}
				//消息监听类--此节点不能为空
				temp = managerNode.selectSingleNode("listener");
				if(temp == null){
					log.error("manager的listener参数不能为空"); return false;
				}else{
					listener = temp.getText().trim(); temp = null;
				}
				//主题
				temp = managerNode.selectSingleNode("topic");
				if(temp != null){
					topic = temp.getText().trim();
				}
				//生成相应管理器并登记
				if(topic != null){
					manager = createTopicMessage(name, id, topic, listener);
				}
				if(manager != null){
					// A repeated name replaces the earlier entry, whose listener was already
					// started.
					managerMap.put(name, manager);
				}
				return true;
			}catch(Exception e){
				log.error(e);
			}finally{
				temp = null; name = null; listener = null;
				topic = null; manager = null;
			}
			return false;
		}
		
		/**
		 * 启动Jms异步消息监听器
		 * @param jmsFile 配置文件路径
		 * @return Map<String, JmsDefaultManager>
		 */
		public static Map<String, JmsDefaultManager> useFile(String jmsFile){
			log.info("初始化Jms监听器：", jmsFile);
			Map<String, JmsDefaultManager> managerMap = null; Document doc = null; boolean isSuccess = true;
			try{
				managerMap = new HashMap<String,JmsDefaultManager>();
				doc = RWUtil.readXmlDocument(jmsFile);
				Element root = doc.getRootElement();
				List<?> managerList = root.selectNodes("manager");
				for (Object manager : managerList) {
					// The call runs before the && test so that every manager element is processed
					// even after a failure.
					isSuccess = createMessage((Node)manager, managerMap) && isSuccess;
				}
				if(isSuccess) log.info("初始化Jms监听器成功：", jmsFile);
				else log.error("初始化Jms监听器失败：", jmsFile);
			}catch(Exception e){
				log.error("初始化Jms监听器失败：", jmsFile);
				log.error(e);managerMap = null;
			}
			return managerMap;
		}
	}
	
	/**
	 * 加载Jms异步消息监听器
	 * @param jmsFile 配置文件路径
	 * @return Map<String, JmsDefaultManager>
	 */
	public static Map<String, JmsDefaultManager> initJms(String jmsFile){
		// Returns the started topic managers keyed by name, or null if the file could not be read.
		return JmsInitFactory.useFile(jmsFile);
	}
	
	//--------------------------LocalCache--------------------------
	//本地缓存初始化
	@SuppressWarnings("unchecked")
	private static class LocalCacheInitFactory{
		/**
		 * 初始化本地缓存管理的数据容器
		 * @param contextNode 容器配置节点
		 * @return AbstractLCContext 返回生成的容器
		 */
		private static AbstractLCContext createContext(Node contextNode){
			// The command, model, table and identityKey elements are all required; a missing one
			// logs and returns null. The generic casts on the loaded classes are unchecked, so a
			// wrong class type is not caught at this point.
			Node temp = null; Class<? extends ISqlCommand> command = null;
			Class<? extends Object> model = null; 
			String table = null, identityKey = null;
			try{
				//sqlCommand--不能为空
				temp = contextNode.selectSingleNode("command");
				if(temp == null){
					log.error("context的command参数不能为空"); return null;
				}else{
					command = (Class<? extends ISqlCommand>)Class.forName(temp.getText().trim());
				}
				//model--不能为空
				temp = contextNode.selectSingleNode("model");
				if(temp == null){
					log.error("context的model参数不能为空"); return null;
				}else{
					model = (Class<? extends Object>)Class.forName(temp.getText().trim());
				}
				//table--不能为空
				temp = contextNode.selectSingleNode("table");
				if(temp == null){
					log.error("context的table参数不能为空"); return null;
				}else{
					table = temp.getText().trim();
				}
				//identityKey--不能为空
				temp = contextNode.selectSingleNode("identityKey");
				if(temp == null){
					log.error("context的identityKey参数不能为空"); return null;
				}else{
					identityKey = temp.getText().trim();
				}
				
				return new DefaultLCContext(command, model, table, identityKey);
			}catch(Exception e){
				log.error(e);
			}finally{
				temp = null;
			}
			return null;
		}
		
		/**
		 * 将策略关联至本地缓存管理器
		 * @param manager 本地缓存管理器
		 * @param strategyNode 策略节点
		 */
		private static void registerStrategy(LocalCacheManager manager, Node strategyNode){
			// The element text is first tried as a class name. Any failure there is swallowed, and
			// the text is then passed to the manager as a strategy name, which returns the
			// registered strategy. The create attribute is applied only when that strategy is a
			// DefaultLCStrategy.
			AbstractLCStrategy strategy = null;
			try{
				String name = strategyNode.getText().trim();
				//先按类名实例化, 失败时再按策略名登记
				try{
					strategy = (AbstractLCStrategy)Class.forName(name).newInstance();
					}catch(Exception e){}
				if(strategy != null) manager.registerStrategy(strategy);
				else strategy = manager.registerStrategy(name);
				
				Node temp = strategyNode.selectSingleNode("@create");
				if(temp != null){
					boolean create = Boolean.valueOf(temp.getText().trim());
					if(strategy instanceof DefaultLCStrategy)
						((DefaultLCStrategy)strategy).setSwitchCreateNew(create);
				}
			}catch(Exception e){
				log.error(e);
			}finally{
				strategy = null;
			}
		}
		
		/**
		 * 将适配器关联至本地缓存管理器
		 * @param manager 本地缓存管理器
		 * @param adapterNode 适配器节点
		 */
		private static void registerAdapter(LocalCacheManager manager, Node adapterNode){
			// An adapter element without a name child is treated as a class name and instantiated.
			// With a name child, it needs a keyNames child, which is split on commas: "id,type"
			// gives ["id","type"]. Spaces around the commas are kept in the key names.
			Node temp = null; String name = null; String[] keyNames = null;
			MappingAdapter<?> adapter = null;
			try{
				//如果不是优化适配器
				temp = adapterNode.selectSingleNode("name");
				if(temp == null){
					name = adapterNode.getText().trim();
					adapter = (MappingAdapter<?>)Class.forName(name).newInstance();
				//如果是优化适配器
				}else{
					name = temp.getText().trim();
					//keyNames
					temp = adapterNode.selectSingleNode("keyNames");
					if(temp == null){
						log.error("adapter的keyNames参数不能为空"); return;
					}else{
						keyNames = temp.getText().trim().split(",");
					}
				}
				// A directly instantiated adapter is registered as it is. Otherwise the manager
				// builds one from the name and key names and returns it, so the create flag below
				// can be applied to it.
				if(adapter != null) manager.registerAdapter(adapter);
				else adapter = manager.registerAdapter(name, keyNames);
				//create
				temp = adapterNode.selectSingleNode("@create");
				if(temp != null){
					boolean create = Boolean.valueOf(temp.getText().trim());
					((MappingAdapter<?>)adapter).setSwitchCreateNew(create);
				}
			}catch(Exception e){
				log.error(e);
			}finally{
				temp = null; name = null; keyNames = null;
				adapter = null;
			}
		}
		
		/**
		 * 将调度关联至本地缓存管理器
		 * @param manager 本地缓存管理器
		 * @param schedulerNode 调度节点
		 * @return 是否成功
		 */
		private static boolean registerScheduler(LocalCacheManager manager, Node schedulerNode){
			// cron takes priority; otherwise period (default Integer.MAX_VALUE) is used in
			// seconds, starting with zero delay. A required context element is built first, and a
			// null context returns false before anything is registered.
			Node temp = null; String cronExp = null; long period = Integer.MAX_VALUE;
			AbstractLCContext context = null;
			try{
				//cron表达式
				temp = schedulerNode.selectSingleNode("cron");
				if(temp != null){
					cronExp = temp.getText().trim();
				}else{
					//延迟执行间隔--如果没有该节点，默认为Integer.MAX_VALUE
					temp = schedulerNode.selectSingleNode("period");
					if(temp != null){
						period = TimeUtil.calTime(temp.getText().trim());temp = null;
					}
				}
				//容器--不能为空
				temp = schedulerNode.selectSingleNode("context");
				if(temp == null){
					log.error("scheduler的context参数不能为空"); return false;
				}else{
					//初始化并登记容器
					context = createContext(temp);
				}
				//登记调度
				if(context != null){
					// The scheduler is registered before strategies and adapters. Failures in
					// strategy or adapter registration are logged inside those methods and do not
					// change the true result.
					if(cronExp != null) manager.registerScheduler(context, cronExp);
					else manager.registerScheduler(context, 0L, period, TimeUnit.SECONDS);
					//登记策略
					List<?> strategyList = schedulerNode.selectNodes("strategy");
					for (Object strategy : strategyList) {
						registerStrategy(manager, (Node) strategy);
					}
					//登记适配器
					List<?> adapterList = schedulerNode.selectNodes("adapter");
					for (Object adapter : adapterList) {
						registerAdapter(manager, (Node) adapter);
					}
					return true;
				}
			}catch(Exception e){
				log.error(e);
			}finally{
				temp = null; cronExp = null; context = null;
			}
			return false;
		}
		
		/**
		 * 初始化本地缓存管理器
		 * @param managerNode 管理器配置节点
		 * @return 是否成功
		 */
		private static boolean createManager(Node managerNode){
			// Only lowercase "false" in active skips the manager, and skipping counts as success.
			// The manager is registered under its name before the scheduler is checked, so an
			// invalid scheduler leaves it registered but never started.
			Node temp = null; String active = null, name = null;
			LocalCacheManager manager = null;
			try{
				//是否启动此管理器--null=true
				temp = managerNode.selectSingleNode("active");
				if(temp != null){
					active = temp.getText().trim();
					if(active.equals("false")) return true; 
				}
				//名字--此节点不能为空
				temp = managerNode.selectSingleNode("name");
				if(temp == null){
					log.error("manager的name参数不能为空"); return false;
				}else{
					name = temp.getText().trim();
					manager = LocalCacheManager.registerManager(name);
				}
				//定时器--不能为空
				temp = managerNode.selectSingleNode("scheduler");
				if(temp == null){
					log.error("manager的scheduler参数不能为空"); return false;
				}else{
					//初始化并登记定时器
					if(registerScheduler(manager, temp)){
						// start runs only after the scheduler, strategies and adapters have been
						// attached.
						manager.start(); return true;
					}
				}
			}catch(Exception e){
				log.error(e);
			}finally{
				temp = null;
			}
			return false;
		}
		
		/**
		 * 加载本地缓存管理器
		 * @param lcFile 配置文件路径
		 */
		public static boolean useFile(String lcFile){
			// Returns only a combined flag; the created managers are reached through
			// LocalCacheManager's own registry. Every manager element is processed even after one
			// fails.
			log.info("初始化本地缓存：", lcFile);
			Document doc = null; boolean isSuccess = true;
			try{
				doc = RWUtil.readXmlDocument(lcFile);
				Element root = doc.getRootElement();
				List<?> managerList = root.selectNodes("manager");
				for (Object manager : managerList) {
					isSuccess = createManager((Node)manager) && isSuccess;
				}
				if(isSuccess) log.info("初始化本地缓存成功：", lcFile);
				else log.error("初始化本地缓存失败：", lcFile);
			}catch(Exception e){
				log.error("初始化本地缓存失败：", lcFile);
				log.error(e); isSuccess = false;
			}
			return isSuccess;
		}
	}
	
	/**
	 * 加载本地缓存管理器
	 * @param lcFile 配置文件路径
	 */
	public static boolean initLocalCache(String lcFile){
		// Returns false if the file could not be read or any manager failed.
		return LocalCacheInitFactory.useFile(lcFile);
		
	}
	
	//--------------------------Expression--------------------------
	//参数配置初始化
	private static class ExpInitFactory{
		//是否加载了参数配置
		private static boolean init = false;
		
		/**
		 * 注册ExpPackage
		 * @param pkg expPkg器配置节点
		 * @return boolean 是否创建成功
		 */
		private static boolean registerPackage(Node pkg){
			// A package needs a name attribute, and namespace is optional with "" as the default.
			// Every decorator is attempted, and one failure makes the whole package return false.
			try{
				//业务名
				Node temp = pkg.selectSingleNode("@name");
				if(temp != null){
					String name = temp.getText().trim();
					
					temp = pkg.selectSingleNode("@namespace");
					String namespace = temp != null ? temp.getText().trim() : "";
					
					List<?> decoratorList = pkg.selectNodes("decorator");
					boolean isSuccess = true;
					for (Object decorator : decoratorList) {
						isSuccess = registerDecorator(name, namespace,(Node)decorator) && isSuccess;
					}
					return isSuccess;
				}else{
					log.error("package结点必须有name属性"); return false;
				}
			}catch(Exception e){
				log.error(e); return false;
			}
		}
		
		/**
		 * 注册装饰器
		 * @param decorator 装饰器配置结点
		 * @return boolean 是否创建成功
		 */
		private static boolean registerDecorator(String name, String namespace, Node decorator){
			String decoratorName = null, clz=null;
			try{
				//装饰器名
				Node temp = decorator.selectSingleNode("@name");
				if(temp != null){
					decoratorName = temp.getText().trim();
					// The namespace is joined to the element text with a dot only when it is
					// non-empty. Namespace "a.b" and text "Upper" give "a.b.Upper"; an empty
					// namespace leaves "Upper".
					clz = namespace + (namespace.length() > 0 ? "." : "") + decorator.getText().trim();
					// The decorator's exp name comes from the name attribute, not the class. It is
					// then registered globally with ExpManager.
					ExpDecorator d = (ExpDecorator)Class.forName(clz).newInstance(); d.setExpName(decoratorName);
					ExpManager.registerExpDecorator(d);
					log.info("初始化装饰器成功, name:",decoratorName,",class:",clz);return true;
				}else{
					// Without a name attribute, both decoratorName and clz are still null here, so
					// the log line shows nulls.
					log.error("初始化装饰器失败, name:",decoratorName,",class:",clz);return false;
				}
			}catch(Exception e){
				log.error("初始化装饰器失败, name:",decoratorName,",class:",clz);
				log.error(e); return false;
			}
		}
		
		/**
		 * 加载表达式装饰器
		 * @param expFile 配置文件路径
		 */
		public static boolean useFile(String expFile){
			log.info("初始化表达式装饰器：", expFile);
			Document doc = null; boolean isSuccess = true;
			try{
				doc = RWUtil.readXmlDocument(expFile);
				Element root = doc.getRootElement();
				List<?> packageList = root.selectNodes("package");
				for (Object pkg : packageList) {
					isSuccess = registerPackage((Node)pkg) && isSuccess;
				}
				if(isSuccess) log.info("初始化表达式装饰器成功：", expFile);
				else log.error("初始化表达式装饰器失败：", expFile);
				// init turns true only if every decorator in the file loaded, and a later failing
				// call turns it false again. If the file cannot be read, init keeps its previous
				// value.
				init = isSuccess;
			}catch(Exception e){
				log.error("初始化表达式装饰器失败：", expFile);
				log.error(e); isSuccess = false;
			}
			return isSuccess;
		}
	}
	
	/**
	 * 加载表达式装饰器
	 * @param expFile 配置文件路径
	 */
	public static boolean initExpDecorator(String expFile){
		// Call this before initConfig when config values contain expressions; otherwise they are
		// set unparsed.
		return ExpInitFactory.useFile(expFile);
		
	}
	
}
