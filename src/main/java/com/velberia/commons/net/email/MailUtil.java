/*
 * Sends mail through EmailSendImpl, either with a body the caller gives or with one rendered from
 * a Velocity template that receives title, content and url. SMTP settings come from a Properties
 * object with the same keys as EmailSendImpl's properties-file constructor. The SMTP user name
 * serves as both sender name and From address. Results come back as a boolean, and sending and
 * templating errors are logged.
 */
package com.velberia.commons.net.email;

import com.velberia.commons.io.Logger;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class MailUtil {
    private static final Logger log = new Logger(MailUtil.class);

    public static final String TEMPLATE_FILE_NAME = "warn_email_template.vm";

    public static final String PROPERTIES_FILE_NAME = "mail_props.properties";

    public static final int DEFAULT_TYPE_TEMPLATE_LOAD = 0;

    public static final int PATH_TYPE_TEMPLATE_LOAD = 1;
    
    public static final String TEMPLATE_LOAD_PATH="com/velberia/commons/net/email/";

    public static boolean sendMail(Properties props,String toMail, String title, String content) {
        EmailSendImpl send = null;
        // Every local here is overwritten from props below, so a missing key gives null (false for
        // auth), not these values.
        String smtpHost = "mail.example";
        boolean auth = true;
        String smtpUser = "noreply@mail.example";
        String smtpPwd = "PASSWORD";
        int smtpPort =25;
        smtpHost = props.getProperty("mail.smtp.host");
        // This parse sits outside the try, so a missing or non-numeric mail.smtp.port escapes
        // sendMail as NumberFormatException instead of returning false.
        smtpPort = Integer.parseInt(props.getProperty("mail.smtp.port"));
        smtpUser = props.getProperty("mail.smtp.user.name");
        smtpPwd = props.getProperty("mail.smtp.user.password");
        auth = Boolean.parseBoolean(props.getProperty("mail.smtp.auth"));

        TransferModel model = new TransferModel();
        model.setFromAccount(smtpUser);
        model.setMfrom(smtpUser);
        model.setMto(toMail);
        model.setSubject(title);
        model.setContent(content);
        try {
            send = new EmailSendImpl(smtpHost, auth,  smtpUser, smtpPwd, smtpPort);

            send.sendMail(model);

            return true;
        } catch (Exception e) {
            log.error(e);
        }
        return false;
    }


    /**
     *  @MethodInfo
     *  发送邮件 <br>
     * @param loadTemplateType 取模板类型<br>
     * 0 DEFAULT_TYPE_TEMPLATE_LOAD默认路径，即classspace下的指定路径。<br>
     * 1 PATH_TYPE_TEMPLATE_LOAD自定义路径
     * @param properties 邮箱配置对象
     * @param templateName 邮箱内容模板地址，不要带路径与信息。如果是DEFAULT_TYPE_TEMPLATE_LOAD类型的，必须把文件放到制定的路径，
     * 并统一设置好路径常量TEMPLATE_LOAD_PATH. 如果是PATH_TYPE_TEMPLATE_LOAD类型的则直接把路径写在模板名称中
     * @param email 邮件接收者
     * @param title 邮件标题
     * @param content 邮件内容
     * @param url 邮件中链接的URL地址
     * @return
     */
    public static boolean sendWarnEmail(int loadTemplateType,Properties properties,String templateName,String email,String title,String content,String url){
    	VelocityEngine velocity = new VelocityEngine();
    	// Any other loadTemplateType leaves Velocity's default loader settings and uses
    	// templateName unchanged.
    	switch (loadTemplateType) {
		case DEFAULT_TYPE_TEMPLATE_LOAD:
			// The classpath loader is registered under the "file" loader name, and the name gets
			// the package prefix, so "warn.vm" becomes "com/velberia/commons/net/email/warn.vm".
			velocity.setProperty("file.resource.loader.class", ClasspathResourceLoader.class.getName());
			templateName=TEMPLATE_LOAD_PATH+templateName;
			break;
		case PATH_TYPE_TEMPLATE_LOAD:
			//路径在模板名称里面
			String path=Thread.currentThread().getContextClassLoader().getResource("").getPath();
            velocity.setProperty("file.resource.loader.path", path);
			break;
		}
    	
		try {
			// init comes after the loader properties above are set, because Velocity reads its
			// configuration during init.
			velocity.init();
			VelocityContext context = new VelocityContext();
			context.put("title", title);
			context.put("content", content);
			context.put("url", url);
			StringWriter writer = new StringWriter();
			// Renders the template as UTF-8 into the writer; the result becomes the mail body, and
			// title also serves as the subject.
			velocity.mergeTemplate(templateName, "UTF-8",context,writer);
			// Returns sendMail's own result; a failure inside sendMail is logged there and comes
			// back as false.
			return MailUtil.sendMail(properties,email, title, writer.toString());
		} catch (ResourceNotFoundException e) {log.error("发送邮件时取邮件模板出错", e);}
		catch (ParseErrorException e) {log.error("发送邮件发生异常", e);}
		catch (Exception e) {log.error("发送邮件发生异常", e);}
		return false;
    }
}
