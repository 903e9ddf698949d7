/*
 * Plain holder for one outgoing email, filled by setters and read by getters, with no checks of
 * its own.
 */
package com.velberia.commons.net.email;

import java.util.ArrayList;

/**
 * 邮件内容: 发件人名称, 发件地址, 收件地址(以;分隔), 主题, 正文, 附件路径.
 */
public class TransferModel {
	private String fromAccount;
	private String mfrom;
	private String mto;
	private String subject;
	private String content;
	/**
	 * The caller's list is stored and handed back by reference, so changes the caller makes after
	 * setAttachment show through the getter.
	 */
	private ArrayList<String> attachment;

	public String getFromAccount() {
		return fromAccount;
	}

	public void setFromAccount(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public String getMfrom() {
		return mfrom;
	}

	public void setMfrom(String mfrom) {
		this.mfrom = mfrom;
	}

	public String getMto() {
		return mto;
	}

	public void setMto(String mto) {
		this.mto = mto;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getAttachment() {
		return attachment;
	}

	public void setAttachment(ArrayList<String> attachment) {
		this.attachment = attachment;
	}
}
