/*
 * Guards pages with a single username and password pair taken from init parameters. A successful
 * login is remembered in the HTTP session; a failed one gets a Freemarker login page. init stores
 * the credentials and builds the template manager once, and reload just repeats init. login checks
 * the session attribute first and then the request's username and password parameters, storing the
 * username in the session on success. logout blanks the session value and writes the same login
 * page.
 */
package com.velberia.commons.ee.initializer;

import com.velberia.commons.ee.util.FreemarkerManager;
import com.velberia.commons.util.GUIDUtil;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginInitializer implements InitializeProvider {

    /**
     * The random GUID suffix is fixed once per class load, so sessions created before a restart
     * hold the value under a different key and must log in again.
     */
    private static final String LOGIN_SESSION = "login-" + GUIDUtil.getRandomGUID();
    
    private static final String templatePath = "/com/velberia/commons/ee/initializer/";
    
    private static final String templateName = "login.ftl";
    
    /**
     * Created on the first init that gets both credentials, then kept across reloads by the null
     * check in init.
     */
    private FreemarkerManager fm = null;
    
    //登陆用户名
    private String username = null;
    
    //登陆密码
    private String password = null;
    
    public LoginInitializer() {
        
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#init(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void init(InitializeContext context) {
        username = context.getInitParam("username");
        password = context.getInitParam("password");
        // When either parameter is missing, init returns early, and login then lets every request
        // through because the credentials are null.
        if (username == null || password == null) {
            log.error("Login initializer: username或password参数不能为空");
            return;
        }
        
        try {
            log.info("初始化通用登录接口");
            // Only the first call builds the manager; later calls through reload reuse the cached
            // one.
            if (fm == null) {
                fm = new FreemarkerManager(templatePath, templateName);
                fm.setCache(true);
            }
            log.info("初始化通用登录接口成功");
        } catch (Exception e) {
            log.info("初始化通用登录接口失败");
            log.error(e);
        }
    }

    /* (non-Javadoc)
     * @see com.velberia.commons.ee.initializer.InitializeProvider#reload(com.velberia.commons.ee.initializer.InitializeContext)
     */
    @Override
    public void reload(InitializeContext context) {
        // Rereads the credentials so changed parameters take effect; the template manager is not
        // rebuilt.
        init(context);
    }

    /**
     * 登陆处理
     */
    public boolean login(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) {
        boolean isLogin = false;
        // With no credentials configured, every request counts as logged in and nothing is written
        // to the session.
        if (username == null || password == null) {
            return true;
        }
        String loginUsername = request.getParameter("username");
        String loginPassword = request.getParameter("password");
        // request.getSession() creates a session when none exists, so every checked request ends
        // up with one.
        Object session = request.getSession().getAttribute(LOGIN_SESSION);
        //session已存在并与登陆用户相同
        if (session != null && ((String)session).equals(username)) {
            isLogin = true;
        }else {
            //请求中的用户名与密码为登陆用户名和密码
            if (loginUsername != null && loginUsername.equals(username) && 
                    loginPassword != null && loginPassword.equals(password)) {
                isLogin = true;
            }else {
                isLogin = false;
            }
        }
        //设置用户登陆标志和跳转
        if (isLogin) {
            // The attribute is written only when it does not already hold this username, so repeat
            // requests leave the session unchanged.
            if (!username.equals(session)) {
                request.getSession().setAttribute(LOGIN_SESSION, username);
            }
        }else {
            // The caller receives false after the login page has already been written to the
            // response.
            showLogin(request, response, servletContext);
        }
        
        return isLogin;
    }
    
    /**
     * 退出处理
     */
    public void logout(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) {
        Object session = request.getSession().getAttribute(LOGIN_SESSION);
        if (session != null) {
            // The attribute is blanked rather than removed, so the next login falls through to
            // checking the request's credentials.
            request.getSession().setAttribute(LOGIN_SESSION, "");
        }
        showLogin(request, response, servletContext);
    }
    
    /**
     * 跳转到登陆页面
     */
    private void showLogin(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) {
        try {
            Map<String, Object> root = new HashMap<String, Object>();
            root.put("ctx", request.getContextPath());
            // The template receives the context path as ctx, and the context path plus this
            // servlet's path as action.
            root.put("action", request.getContextPath() + request.getServletPath());
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            OutputStream os = response.getOutputStream();
            fm.prepareTemplate();
            fm.process(root, os);
            os = null;
            root = null;
        }catch(Exception e) {
            log.error(e);
        }
    }
}
