/*
 * Turns an XML initialize file into grouped provider runs. init reads the document and takes
 * root-level context-param entries as parameters shared by every loader. It then walks the log4j,
 * proxool, config and user-def elements in that order, builds one InitializeLoader per enabled
 * element and places it into a MessageGroup chosen by load order. The groups are queued on a
 * MessageQueue in list order. setServletContext must be called before init, because init copies
 * the servlet context into every loader context and clears it when done.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.concurrent.Message;
import com.velberia.commons.concurrent.MessageGroup;
import com.velberia.commons.concurrent.MessageQueue;
import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.io.Logger;
import com.velberia.commons.io.RWUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 加载程序组件初始化的公用类, 仅供框架内部使用
 * 
 *
 */
@SuppressWarnings("unchecked")
public class Initializer
{
	private Logger log = new Logger(getClass(), true);
	
	/**
	 * 加载程序初始化进程的过程信息
	 */
	private List<MessageGroup> loaderGroupList = null; 

	/**
	 * 初始化文件路径
	 */
	private String initializeFile = null;
	
	/**
	 * 初始化文档内容
	 */
	private Document initializeDoc = null;
	
	/**
	 * 上下文参数
	 */
	private Properties contextParams = null;
	
	/**
	 * Servlet上下文
	 */
	private ServletContext servletContext = null;
	
	
	public ServletContext getServletContext()
	{
		return servletContext;
	}

	public void setServletContext(ServletContext context)
	{
		servletContext = context;
	}

	/**
	 * 解析参数节点
	 * 
	 * @param params 参数对象实例
	 * @param paramNode 参数节点
	 */
	private void parseParam(Properties params, Node paramNode)
	{
		// Both param-name and param-value children are needed, since dom4j returns null for a
		// missing node and getText then throws; a repeated name overwrites, so the last one wins.
		String name = paramNode.selectSingleNode("param-name").getText().trim();
		String value = paramNode.selectSingleNode("param-value").getText().trim();
		params.setProperty(name, value);
		
		name = null;
		value = null;
	}
	
	/**
	 * 解析参数节点组
	 * 
	 * @param node 初始化节点
	 * @param paramLable 参数标识
	 * @return 参数对象实例
	 */
	private Properties parseParamNode(Node node, String paramLable)
	{
		Properties params = new Properties();
		List<Node> paramNodes = node.selectNodes(paramLable);
		for (int i = 0; i < paramNodes.size(); i++)
		{
			parseParam(params, (Node) paramNodes.get(i));
		}
		paramNodes.clear();
		paramNodes = null;
		
		return params;
	}
	
	/**
	 * 解析上下文参数
	 * 
	 * @param node 初始化节点
	 * @return 参数对象实例
	 */
	private Properties parseContextParam(Node node)
	{
		return parseParamNode(node, "context-param");
	}

	/**
	 * 解析初始化参数
	 * 
	 * @param node 初始化节点
	 * @return 参数对象实例
	 */
	private Properties parseInitParam(Node node)
	{
		return parseParamNode(node, "init-param");
	}

	/**
	 * 将加载器放入加载序列
	 * 
	 * @param loaderGroup 加载组
	 * @param loader 加载器
	 */
	private void addToLoaderSeq(MessageGroup loaderGroup, InitializeLoader loader)
	{
		Message message = new Message(loader.getName(), loader);
		message.setSyn(false);
		loaderGroup.putMessage(message);
		
		message = null;
	}
	
	/**
	 * 根据加载顺序加入加载器列表
	 * 
	 * @param loader 加载器
	 * @param index 标示
	 */
	private void addLoader(InitializeLoader loader, int index)
	{
		String loadOrder = null;
		MessageGroup loaderGroup = null;
		InitializeContext context = loader.getContext();
		// load-order is 1-based and overrides the position index, so load-order 3 selects group 2;
		// a non-numeric value throws NumberFormatException, and a value below 1 gives a negative
		// index on which get throws.
		if ((loadOrder = context.getInitParam("load-order")) != null)
		{
			index = Integer.valueOf(loadOrder) - 1;
		}

		// Groups missing up to index are filled with empty groups named by their position before
		// the new group is inserted; with an empty list and index 2, groups "0" and "1" are added,
		// then group "2" holding this loader.
		if ((index >= loaderGroupList.size()) || 
			((loaderGroup = loaderGroupList.get(index)) == null))
		{
			loaderGroup = new MessageGroup(String.valueOf(index));
			addToLoaderSeq(loaderGroup, loader);
			while (index > loaderGroupList.size())
			{
				int size = loaderGroupList.size();
				loaderGroupList.add(new MessageGroup(String.valueOf(size)));
			}

			loaderGroupList.add(index, loaderGroup);
		}
		else
		{
			addToLoaderSeq(loaderGroup, loader);
		}
		loadOrder = null;
		loaderGroup = null;
	}
	
	/**
	 * 解析初始化模块
	 * 
	 * @param node 初始化节点
	 * @param index 标识
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	private void parseLoader(Node node, int index)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException
	{
		InitializeLoader loader = null;
		InitializeProvider provider = null;
		InitializeContext context = null;
		String loaderName = null;
		Node initNode = null;
		
		// An init child reading false, in any case, skips the element, but the caller's index
		// still advances, so the default numbering of siblings does not shift.
		if (((initNode = node.selectSingleNode("init")) != null) && 
			(initNode.getText().trim().equalsIgnoreCase("false")))
		{
			initNode = null;
			return;
		}

		Node nameNode = null;
		if ((nameNode = node.selectSingleNode("name")) != null)
		{
			loaderName = nameNode.getText().trim();
		}
		else
		{
			// The default name is the element name plus its position among same-named siblings, so
			// the second config element becomes config-1.
			loaderName = node.getName().trim() + "-" + index;
		}
		nameNode = null;

		String providerName = null;
		Node providerNode = null;
		if ((providerNode = node.selectSingleNode("provider")) != null)
		{
			providerName = providerNode.getText().trim();
			provider = ProviderFactory.getProvider(providerName);
			providerName = null;
			providerNode = null;

			Properties initParams = parseInitParam(node);
			// Every context receives the same contextParams object, so a parameter set through one
			// context is seen by all loaders of this run.
			context = new InitializeContext(contextParams, initParams);
			context.setServletContext(servletContext);
			
			// The constructor registers the loader in InitializeLoader's static registry at once,
			// before anything runs.
			loader = new InitializeLoader(loaderName);
			loader.setProvider(provider);
			loader.setContext(context);
			
			addLoader(loader, index);
			
			loader = null;
			provider = null;
			context = null;
		}
		else
		{
			// providerName is still null here; the exception ends parsing, so run() is never
			// reached and no loader from this file runs.
			throw new ClassNotFoundException(providerName);
		}
	}

	/**
	 * 解析初始化模块组
	 * 
	 * @param nodeList 初始化节点组
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	private void parseLoader(List nodeList)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException
	{
		// Indexes restart at 0 for each element kind, so without load-order the first log4j,
		// proxool, config and user-def loaders all share group 0, added in that order.
		for (int i = 0; i < nodeList.size(); i++)
		{
			parseLoader((Node) nodeList.get(i), i);
		}
	}

	/**
	 * 解析初始化文件，形成后续初始化过程
	 * 
	 * @throws NotFileException
	 * @throws Exception 
	 */
	private void parseInitDoc()
		throws NotFileException, Exception
	{
		initializeDoc = RWUtil.readXmlDocument(initializeFile);
		contextParams = new Properties();

		Element root = initializeDoc.getRootElement();
		contextParams = parseContextParam(root);

		List<Node> log4jNodes = root.selectNodes("log4j");
		parseLoader(log4jNodes);
		log4jNodes.clear();
		log4jNodes = null;

		List<Node> proxoolNodes = root.selectNodes("proxool");
		parseLoader(proxoolNodes);
		proxoolNodes.clear();
		proxoolNodes = null;

		List<Node> configNodes = root.selectNodes("config");
		parseLoader(configNodes);
		configNodes.clear();
		configNodes = null;

		List<Node> userDefNodes = root.selectNodes("user-def");
		parseLoader(userDefNodes);
		userDefNodes.clear();
		userDefNodes = null;
	}

	/**
	 * 执行所有加载器
	 */
	private void run()
	{
		MessageQueue loaderRunerQueue = new MessageQueue();
		
		for (MessageGroup loaderGroup : loaderGroupList)
		{
			// Groups go to the queue by list position, which is where load-order placed each
			// loader.
			loaderRunerQueue.put(loaderGroup);
		}
		
		loaderRunerQueue.stop(true);
		loaderRunerQueue = null;
	}

	/**
	 * 初始化
	 * 
	 * @param initFile 初始化文件路径
	 */
	public void init(String initFile)
	{
		initializeFile = initFile;
		
		try
		{
			loaderGroupList = new ArrayList<MessageGroup>();
			parseInitDoc();
			run();
		}
		catch(Exception e)
		{
			// Any failure in parsing or running is logged here and not rethrown, so the caller
			// cannot tell that initialization failed.
			log.error("初始化出错：", initFile);
			log.error(e);
		}
		finally
		{
			// All state is cleared, servletContext included, so a repeat init needs
			// setServletContext again; the loaders stay in InitializeLoader's registry.
			loaderGroupList.clear();
			loaderGroupList = null;
			initializeDoc = null;
			contextParams = null;
			servletContext = null;
		}
	}
}
