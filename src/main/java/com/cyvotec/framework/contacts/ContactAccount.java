package com.cyvotec.framework.contacts;

// 전화번호부 계정 (RawContacts.ACCOUNT_NAME / ACCOUNT_TYPE)
public class ContactAccount {
	private String accountName = "";
	private String accountType = "";

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
}
