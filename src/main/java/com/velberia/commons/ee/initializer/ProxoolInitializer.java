/*
 * Starts a Proxool connection pool from the file named by the "file" init parameter. The name is
 * resolved to a real path through the servlet context and passed to
 * InitializerFactory.initProxoolDBPool.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.io.FileUtil;

public class ProxoolInitializer implements InitializeProvider {

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#init(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void init(InitializeContext context) {
        //从config文件读取file路径
        String proxoolFile = context.getInitParam("file");
        // A missing parameter is logged and init returns without creating a pool.
        if (proxoolFile == null) {
            log.error("Proxool initializer: file参数不能为空");
            return;
        }
        String realPath = FileUtil.getRealPath(proxoolFile, context.getServletContext());
        try {
            InitializerFactory.initProxoolDBPool(realPath);
        }catch (Exception e) {
            // Pool setup failures are printed to standard error rather than the log, and init
            // still returns normally.
            e.printStackTrace();
        }finally {
            realPath = null;
            proxoolFile = null;
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#reload(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void reload(InitializeContext context) {
    }
}
