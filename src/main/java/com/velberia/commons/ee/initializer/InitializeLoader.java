/*
 * Adapts an InitializeProvider and its context to MessageRunner so the initializer queue can run
 * it. The first successful run calls init, and later runs call reload. Every constructor registers
 * the loader by name in a static map for lookup.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.concurrent.MessageResult;
import com.velberia.commons.concurrent.MessageRunner;
import com.velberia.commons.io.Logger;

import java.util.HashMap;
import java.util.Map;

public class InitializeLoader implements MessageRunner
{
	/**
	 * A second loader with the same name replaces the first, and setName does not re-key the
	 * entry.
	 */
	private static Map<String, InitializeLoader> loaderMap = new HashMap<String, InitializeLoader>();
	
	private Logger log = new Logger(getClass(), true);
	private boolean isInit = false;
	
	private String name;
	private InitializeProvider provider;
	private InitializeContext context;
	
	public static InitializeLoader getLoader(String name)
	{
		return loaderMap.get(name);
	}

	public static String getContextParam(String key)
	{
		if (loaderMap.size() > 0)
		{
			// Reads from whichever loader the iterator yields first; loaders built by one
			// Initializer.init call share a single context Properties object, so any of them gives
			// the same answer.
			InitializeLoader loader = loaderMap.values().iterator().next();
			return loader.getContext().getContextParam(key);
		}
		else
		{
			return null;
		}
	}

	public InitializeLoader(String name)
	{
		this.name = name;
		this.provider = null;
		this.context = null;
		loaderMap.put(name, this);
	}
	
	public InitializeLoader(String name, InitializeProvider provider, InitializeContext context)
	{
		this.name = name;
		this.provider = provider;
		this.context = context;
		loaderMap.put(name, this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public InitializeProvider getProvider()
	{
		return provider;
	}

	public void setProvider(InitializeProvider provider)
	{
		this.provider = provider;
	}

	public InitializeContext getContext()
	{
		return context;
	}

	public void setContext(InitializeContext context)
	{
		this.context = context;
	}

	public boolean run()
	{
		try
		{
			if (!isInit)
			{
				provider.init(context);
				// Set only after init returns, so an init that throws is retried by the next run
				// instead of being followed by reload.
				isInit = true;
			}
			else
			{
				provider.reload(context);
			}
			
			return true;
		}
		catch(Exception e)
		{
			log.error(e);
			return false;
		}
	}
	
	public void reload()
	{
		try
		{
			provider.reload(context);
		}
		catch(Exception e)
		{
			log.error(e);
		}
	}

	public MessageResult getResult()
	{
		return null;
	}
}
