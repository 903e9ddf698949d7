/*
 * Takes class names from the comma-separated "provider" init parameter, creates each class through
 * its no-argument constructor and calls its run method. The classes run one after another on the
 * thread that calls init.
 */
package com.velberia.commons.ee.initializer;

/**
 * 程序首次启动时只运行一次的处理
 * 实现此功能的类需要实现java.lang.Runnable接口
 */
public class RunonceInitializer  implements InitializeProvider {

    public RunonceInitializer() {
        
    }
    
    /*
     * 加载Runnable类
     */
    private void runonce(String className) {
        try {
            log.info("首次加载运行类:", className);
            Class<?> clz = Class.forName(className);
            // The class needs an accessible no-argument constructor and must implement Runnable;
            // otherwise the exception is caught and logged like any other failure.
            Runnable runnable = (Runnable)clz.newInstance();
            // run executes synchronously, so init does not finish until every listed class's run
            // has returned.
            runnable.run();
            log.info("首次加载运行类成功:", className);
        }catch(Exception e) {
            log.error("首次加载运行类失败:", className);
            log.error(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#init(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void init(InitializeContext context) {
        //从config文件读取provider路径
        String provider = context.getInitParam("provider");
        if (provider == null) {
            log.error("Runonce initializer: provider参数不能为空");
            return;
        }
        //多个路径，逗号分割
        if (provider.indexOf(",") > -1) {
            // Names are used exactly as split, without trimming, so the entries must not have
            // spaces around the commas.
            String[] providers = provider.split(",");
            for (String p: providers) {
                // Each class is handled in its own try inside runonce, so one failure does not
                // stop the later classes, which run in the listed order.
                runonce(p);
            }
        }else {
            runonce(provider);
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#reload(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void reload(InitializeContext context) {
    }

}
