package com.velberia.commons.ee.localcache;

import com.velberia.commons.collections.Identity;
import com.velberia.commons.concurrent.Message;
import com.velberia.commons.concurrent.MessageGroup;
import com.velberia.commons.concurrent.MessageQueue;
import com.velberia.commons.concurrent.MessageResult;
import com.velberia.commons.concurrent.MessageRunner;
import com.velberia.commons.io.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * a cache scheduler has many strategies, it cache data from db for current program;
 * every strategy has its task to process for this program
 * 
 */
public abstract class AbstractLCScheduler implements Runnable {
	protected Logger log = new Logger(getClass(), true);
	
	protected final String name;
	protected final Identity id;
	
	protected final AbstractLCContext context;
	private boolean parsed = false;
	
	private MessageQueue executor;
	private Map<String, AbstractLCStrategy> strategyMap;
	private Map<String, Message> messageMap;
	
	private class StrategyDispatcher implements MessageRunner {
		private Collection<Object> objects;
		private AbstractLCStrategy strategy;
		
		public StrategyDispatcher(AbstractLCStrategy strategy) {
			this.strategy = strategy;
		}
		
		public void setObjects(Collection<Object> objects) {
			this.objects = objects;
		}
		
		@Override
		public MessageResult getResult() {
			return null;
		}

		@Override
		public boolean run() {
			try {
				log.info("调用本地缓存策略器开始, [name]", strategy.getName(), 
						", [table]", context.getTable(), 
						", [model]", context.getModel().getName());
				
				strategy.cacheFromDB(objects, context);
				
				log.info("调用本地缓存策略器成功, [name]", strategy.getName(), 
						", [table]", context.getTable(), 
						", [model]", context.getModel().getName());				
				
				return true;
			} catch (Exception e) {
				log.error("调用本地缓存策略器失败, [name]", strategy.getName(), 
						", [table]", context.getTable(), 
						", [model]", context.getModel().getName());
				log.error(e);
			}
			
			return false;
		}
	}
	
	
	/**
	 * New a Cache scheduler
	 * @param name String
	 * @param context AbstractLCContext
	 */
	public AbstractLCScheduler(String name, AbstractLCContext context) {
		this.name = name;
		this.id = new Identity(System.currentTimeMillis());
		
		this.context = context;

		this.executor = new MessageQueue();
		this.strategyMap = new HashMap<String, AbstractLCStrategy>();
		this.messageMap = new HashMap<String, Message>();
	}

	/**
	 * register a default cache strategy in this scheduler,
	 * the strategy is named by the param name
	 * @param name String
	 * @return AbstractLCStrategy
	 */
	public AbstractLCStrategy registerStrategy(String name) {
		return registerStrategy(new DefaultLCStrategy(name));
	}

	/**
	 * register a cache strategy in this scheduler
	 * @param strategy AbstractLCStrategy
	 * @return AbstractLCStrategy
	 */
	public AbstractLCStrategy registerStrategy(AbstractLCStrategy strategy) {
		String name = strategy.getName();

		if (!strategyMap.containsKey(name)) {
			strategyMap.put(name, strategy);
			
			Message mssage = new Message(name, new StrategyDispatcher(strategy), false);
			messageMap.put(name, mssage);
			
			return strategy;
		} else {
			throw new IllegalArgumentException(
					"the strategy named " + name + " is already exists");
		}
	}

	/**
	 * unregister a cache strategy from the collection in this scheduler
	 * @param strategy AbstractLCStrategy
	 * @return AbstractLCStrategy if strategy non-exist, return null
	 */
	public AbstractLCStrategy unregisterStrategy(AbstractLCStrategy strategy) {
		return unregisterStrategy(strategy.getName());
	}

	/**
	 * unregister a cache strategy in this scheduler by the strategy's name
	 * @param name String
	 * @return AbstractLCStrategy if strategy non-exist, return null
	 */
	public AbstractLCStrategy unregisterStrategy(String name)  {
		messageMap.remove(name);
		return strategyMap.remove(name);
	}

	/**
	 * get strategy by name from the collection in this scheduler
	 * @param name String
	 * @return AbstractLCStrategy null or AbstractLCStrategy
	 */
	public AbstractLCStrategy getStrategy(String name) {
		return strategyMap.get(name);
	}	
	
	/**
	 * the scheduler's name
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * the scheduler's id
	 * @return Identity
	 */
	public Identity getId() {
		return id;
	}

	/**
	 * parse the context, get database info & model info
	 * 
	 * one AbstractLCScheduler just cache one model data
	 */
	public void parseContext() {
		if (!parsed) {
			parsed = true;
			context.parseDB();
			context.parseModel();
		}
	}
	
	/**
	 *load data from DB 
	 * 
	 * @return Collection
	 */
	public abstract Collection<Object> loadFromDB();
	
	
	/**
	 * cache data from DB via strategy in this scheduler
	 */	
	public void run() {
		if (parsed) {
			
			log.info("数据库本地缓存同步开始, [name]", name, 
					", [table]", context.getTable(), 
					", [model]", context.getModel().getName());
			
			Collection<Object> objects = loadFromDB();
			
			Collection<Message> messages = messageMap.values();
			MessageGroup group = new MessageGroup(name);
			
			for (Message message : messages) {
				StrategyDispatcher dispatcher = (StrategyDispatcher) message.getRunner();
				dispatcher.setObjects(objects);
				
				group.putMessage(message);
			}
			
			executor.put(group);
			
		} else {
			
			log.error("数据库本地缓存同步失败, [name]", name, 
					", [table]", context.getTable(), 
					", [model]", context.getModel().getName());
			
			throw new IllegalStateException(
					"the context has not been parsed");
		}		
	}

}
