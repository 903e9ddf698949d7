/*
 * Sends HTML mail over SMTP with JavaMail, using the host, port, credentials and auth flag set by
 * one of three constructors. sendMail builds a MimeMessage from a TransferModel, with
 * semicolon-separated recipients, an HTML body part and one part per attachment path. It then
 * connects a transport, sends to the TO recipients and closes the transport. Any failure is logged
 * and rethrown as a plain Exception whose message depends on the failure type.
 */
package com.velberia.commons.net.email;

import com.velberia.commons.io.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EmailSendImpl {
	
	protected static Log log = LogFactory.getLog(EmailSendImpl.class);
	
	// smtp服务器主机地址
	private String smtpHost = "mail.smtp.host";
	
	// 连接smtp是否需要验证
	private boolean auth = true;
	
	// smtp服务器验证用户名
	private String smtpUser = "admin";
	
	// smtp服务器验证密码
	private String smtpPwd = "123";
	
	// smtp服务器端口号
	private int smtpPort = 25;
	
	/**
	 * 从属性文件读取配置的EmailSend的构造函数
	 * @param propsFilename
	 */
	public EmailSendImpl(String propsFilename) {
		Properties props = new Properties();
		try {
			// Any exception here is only logged, and fields assigned before it keep their new
			// values. For example, a missing mail.smtp.port makes parseInt throw after smtpHost is
			// set, so the user, password and auth keep their defaults.
			FileInputStream fs = new FileInputStream(propsFilename);
			props.load(fs);
			fs.close();
			this.smtpHost = props.getProperty("mail.smtp.host");
			this.smtpPort = Integer.parseInt(props.getProperty("mail.smtp.port"));
			this.smtpUser = props.getProperty("mail.smtp.user.name");
			this.smtpPwd = props.getProperty("mail.smtp.user.password");
			this.auth = Boolean.parseBoolean(props.getProperty("mail.smtp.auth"));
		} catch (Exception ex) {
			log.error(ex);
		}
	}

	/**
	 * 指定服务器、用户名和密码的EmailSend的构造函数
	 * @param smtpHost
	 * @param smtpUser
	 * @param smtpPwd
	 */
	public EmailSendImpl(String smtpHost, String smtpUser, String smtpPwd) {
		// Port and auth keep their field defaults, 25 and true.
		this.smtpHost = smtpHost;
		this.smtpUser = smtpUser;
		this.smtpPwd = smtpPwd;
	}

	/**
	 * 
	 * @param smtpHost	邮件服务器
	 * @param auth		是否权限验证
	 * @param smtpUser	邮件服务器用户名
	 * @param smtpPwd	邮件服务器密码
	 * @param smtpPort	邮件服务器端口,如100,25
	 */
	public EmailSendImpl(String smtpHost, boolean auth, String smtpUser, String smtpPwd, int smtpPort) {
		this.smtpHost = smtpHost;
		this.auth = auth;
		this.smtpUser = smtpUser;
		this.smtpPwd = smtpPwd;
		this.smtpPort = smtpPort;
	}

	/**
	 * 发送带附件的Email
	 * @param email
	 * @throws Exception
	 */
	public void sendMail(TransferModel email) throws Exception {
	    try {
	        Properties props = new Properties();
	        // email中的发送人名称
	        String fromAccount = email.getFromAccount();
	        // email中的主题
	        String subject = email.getSubject();
	        //email的邮件内容
	        String content = email.getContent();
	       // email接收人的邮件地址
	       InternetAddress[] to = null;
	
	       // 构造接人邮件地址数组
	       to = getMailAddress(email.getMto());
	       // 附件地址列表
	       ArrayList<String> attachment = email.getAttachment();
	
	       //设置smtp服务器的主机地址
	       props.put("mail.smtp.host",smtpHost);
	       //设置smtp服务器的端口号
	       props.put("mail.smtp.port", smtpPort);
	       // The session property mirrors the auth flag as the string "true" or "false".
	       if (auth) {// 如果需要验证连接
	           props.put("mail.smtp.auth", "true");
	       }else {
	           props.put("mail.smtp.auth", "false");
	       }
	       Session session = null;
	
	       // session跟据是否需要验证连接
	       if(auth) {
	           // With auth on, the session gets a PopupAuthenticator built from the configured
	           // user and password; without it, the session has no authenticator.
	           session = Session
	                   .getInstance(props, new PopupAuthenticator(smtpUser, smtpPwd));
	       }else{
	           session = Session.getInstance(props, null);
	       }
	
	       session.setDebug(false);
	
	       //新建一个邮件消息对象将from,to,subject,content,attachment等信息封装进去以Mime格式化
	       MimeMessage newMessage = new MimeMessage(session);
	
	       //设置邮件显示的发件人
	       newMessage.setFrom(new InternetAddress(email.getMfrom(),fromAccount));
	
	       //设置邮件显示的收件人
	       newMessage.setRecipients(Message.RecipientType.TO, to);
	
	       //设置邮件显示的主题
	       newMessage.setSubject(subject);
	
	       // 设置邮件发送日期为当前时间
	       newMessage.setSentDate(new Date());
	
	       //设置附带的邮件头信息
	       newMessage.setHeader("Mime-Version", "1.0");
	       newMessage.setHeader("Content-Transfer-Encoding", "quoted-printable"); //8bit,7bit
	       // 邮件的U.A.
	       newMessage.setHeader("X-Mailer", " MAILER.EXAMPLE");
	       //邮件的显示编码
	       String contentType = "text/html;charset=utf-8";
	
	       //messagePart
	       Multipart mp = new MimeMultipart();
	
	       // The body is a single text/html part in UTF-8, added before any attachments, so it
	       // comes first in the multipart.
	       MimeBodyPart mbp1 = new MimeBodyPart();
	       mbp1.setContent(content,contentType);
	       mp.addBodyPart(mbp1);
	
	       //attachmentPart
	       if (attachment!=null&&attachment.size()>0) {
	           // Both arrays are sized to the attachment count, giving one body part per path in
	           // list order.
	           MimeBodyPart[] mbp2 = new MimeBodyPart[attachment.size()];
	           FileDataSource[] fds = new FileDataSource[attachment.size()];
	           for (int i = 0; i < attachment.size(); i++) {
	               String fileUrl = attachment.get(i);
	               // 由附件绝对路径创建DataSource
	               fds[i] = new FileDataSource(fileUrl);
	               mbp2[i] = new MimeBodyPart();
	               mbp2[i].setDataHandler(new DataHandler(fds[i]));
	               // The attachment name shown to the recipient is taken from the path by
	               // FileUtil.getName.
	               String fn = FileUtil.getName(fileUrl);
	               // 处理邮件附件文件的中文名称
	                fn = this.chineseStringToAscii(fn);
	                mbp2[i].setFileName(fn);
	               // 将附件数据添加到"节点"
	               mp.addBodyPart(mbp2[i]);
	           }
	       }
	       // 将MiniMultipart对象设置为邮件内容
	       newMessage.setContent(mp);
	       // saveChanges makes the message update its headers from the multipart content before
	       // sending.
	       newMessage.saveChanges();
	       log.debug("正在发送邮件....:"+to);
	       Transport transport = session.getTransport("smtp");
	       try {
	           // This connect passes host, user and password but no port, so the transport takes
	           // the port from the mail.smtp.port session property.
	           transport.connect(smtpHost, smtpUser, smtpPwd);
	           // Recipients are read back from the message, so they are the same array set as TO
	           // above.
	           transport.sendMessage(newMessage, newMessage.getRecipients(Message.RecipientType.TO));
	           log.debug("发送成功!>>>>:"+to);
	       } finally {
	           // Closing in finally releases the connection even when the send throws.
	           transport.close();
	       }
	   } catch (Exception ex) {
		   log.error("发送邮件失败:"+ex);
	       // Subclass checks come before their superclasses. The three JavaMail exceptions tested
	       // first extend MessagingException, and UnknownHostException and SocketException extend
	       // IOException. Moving a broader test higher would replace the more specific messages.
	       if(ex instanceof AuthenticationFailedException) {//用户验证不通过异常
	           throw new Exception("用户没有通过认证,发送邮件失败!");
	       }else if (ex instanceof AddressException) {//无效邮件地址异常
	           throw new Exception("邮件地址有误,邮件无法成功发送!");
	       }else if (ex instanceof SendFailedException) { //邮件发送失败异常
	           throw new Exception("javax.mail.SendFailedException:邮件发送失败!");
	       }else if (ex instanceof MessagingException) { //邮件发送时的一般异常
	           throw new Exception("邮件发送失败:"+ex.getMessage());
	       }else if(ex instanceof UnknownHostException) {//无法解析邮件服务器地址异常
	           throw new Exception("无法解析SMTP服务器地址!");
	       }else if(ex instanceof SocketException) {
	           throw new Exception("网络中断错误!");
	       }else if(ex instanceof IOException) {//IO中断错误
	           throw new Exception("IO中断错误!");
	       }else if(ex instanceof ConnectException) {//发送端口错误
	           throw new Exception("发送端口错误!");
	       }else {
	           // Any other exception has its stack trace printed and only its message is kept in
	           // the new Exception.
	           ex.printStackTrace();
	           throw new Exception(ex.getMessage());
	       }
	   }
	
	}

	/**
	 * 分解用;分开的邮件地址为Address[]
	 * @param mailAddresses
	 * @throws Exception
	 */
	private InternetAddress[] getMailAddress(String mailAddresses) throws Exception {
	    // Splits on semicolons: "a@x;b@y" gives two tokens and a two-element array, each address
	    // also used as its display name. A null input throws NullPointerException here.
	    StringTokenizer token = new StringTokenizer(mailAddresses, ";");
	    // 计算出接收邮件的个数
	    int count = token.countTokens();
	    // With no tokens, for example "" or ";;", count becomes 1 and the loop never runs, so the
	    // array holds a single null.
	    if (count == 0) {
	        count = 1;
	    }
	    InternetAddress[] sIa = new InternetAddress[count];
	    int i = 0;
	    while (token.hasMoreElements()) {
	        // 按分号分隔出邮件地址
	        String addr = token.nextToken();
	        InternetAddress ia = new InternetAddress(addr, addr);
	        sIa[i] = ia;
	        i++;
	    }
	    
	    return sIa;
	}

	/**
	 * 中文转换成Ascii字符串
	 */
	private String chineseStringToAscii(String text) {
	    String dest = null;
	    try {
	        // Encodes to UTF-8 and decodes with UTF-8, so well-formed text comes back with the
	        // same characters; on any exception the input is returned unchanged.
	        dest = new String(text.getBytes("UTF-8"), "UTF-8");
	        dest = new String(dest);
	    } catch (Exception e) {
	        dest = text;
	    }
	    return dest;
	}
	
	public static void main(String[] args) {
		// Sends a sample message to two semicolon-separated recipients and prints success or the
		// stack trace.
		EmailSendImpl send = new EmailSendImpl("mail.example", true, "noreply@mail.example", "PASSWORD", 25);
		TransferModel model = new TransferModel();
		model.setFromAccount("noreply@mail.example");
		model.setMfrom("noreply@mail.example");
		model.setMto("user1@mail.example;user2@mail.example");
		model.setSubject("测试邮件发送");
		model.setContent("测试邮件发送");
		try {
			send.sendMail(model);
			System.out.println("邮件发送成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
