/*
 * Hands out InitializeProvider instances through CommonObjectFactory's getObject, either by class
 * name or by Class object. It also offers typed shortcuts for the built-in initializers. Each
 * shortcut passes its class to getProvider(Class) and casts the result to that concrete type.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.lang.CommonObjectFactory;

/**
 * InitializeProvider工厂类
 */
public class ProviderFactory extends CommonObjectFactory {


    public ProviderFactory() {
        super();
    }
    
    /**
     * A bad class name raises ClassNotFoundException to the caller, and an object that is not an
     * InitializeProvider fails the cast with ClassCastException.
     */
    public static InitializeProvider getProvider(String className) throws ClassNotFoundException {
        return (InitializeProvider)getObject(className);
    }
    
    /**
     * Unlike the name-based overload, this one declares no checked exception, which lets the typed
     * shortcuts below call it directly.
     */
    public static InitializeProvider getProvider(Class<?> clz) {
        return (InitializeProvider)getObject(clz);
    }
    
    public static ConfigInitializer getConfigInit() {
        return (ConfigInitializer)getProvider(ConfigInitializer.class);
    }
    
    public static H2dbInitializer getH2dbInit() {
        return (H2dbInitializer)getProvider(H2dbInitializer.class);
    }
    
    public static Log4jInitializer getLog4jInit() {
        return (Log4jInitializer)getProvider(Log4jInitializer.class);
    }
    
    public static ScheduleInitializer getScheduleInit() {
        return (ScheduleInitializer)getProvider(ScheduleInitializer.class);
    }
    
    public static ProxoolInitializer getProxoolInit() {
        return (ProxoolInitializer)getProvider(ProxoolInitializer.class);
    }
    
    public static LogViewInitializer getLogViewInit() {
        return (LogViewInitializer)getProvider(LogViewInitializer.class);
    }
    
    public static LoginInitializer getLoginInit() {
        return (LoginInitializer)getProvider(LoginInitializer.class);
    }

  
}
