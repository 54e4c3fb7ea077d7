/*
 * Holds one contact address as its text, post code and an int type, and converts it to and from
 * JSON under the keys "address", "postCode" and "type". setType also fills a Korean display label
 * for types 0 to 3. isEualToAddress compares only the address text and type.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CAddress {
	
	/** json key **/
	private static final String JID_ADDRESS = "address";
	private static final String JID_POSTCODE = "postCode";
	private static final String JID_TYPE = "type";
	/** end of json key **/
	
	private String address = "";
	private String postCode = "";
	private int type;		// 0 : 맞춤설정, 1 : 집, 2 : 직장, 3 : 기타
	private String typeString = "";
	
	public CAddress()
	{
		
	}
	
	public CAddress(JSONObject addressJsonObject)
	{
		jsonParser(addressJsonObject);
	}
	
	public void jsonParser(JSONObject addressJsonObject)
	{
		// A null object leaves every field at its current value.
		if(addressJsonObject==null)
			return;
		
		
		String address, postCode;
		int type;
		
		address = Util.getJsonStringData(addressJsonObject, JID_ADDRESS);
		postCode = Util.getJsonStringData(addressJsonObject, JID_POSTCODE);
		// A missing type defaults to 1.
		type = Util.getJsonIntData(addressJsonObject, JID_TYPE,1);
		
		setAddress(address);
		setPostCode("");
		setType(type);
	}
	
	public JSONObject toJSONObject()
	{
		JSONObject result = new JSONObject();
		
		try {
			result.put(JID_ADDRESS, getAddress());
			result.put(JID_POSTCODE, "");
			result.put(JID_TYPE, getType());
					
		} catch (Exception e) {}
		
		return result;
	}
	
	public boolean isEualToAddress(CAddress address)
	{
		if(address==null)
			return false;
		
		// A null address compares as empty, so null and "" count as equal.
		String address_value1 = getAddress()!=null?getAddress():"";
		int    type_value1 = type;
		
		String address_value2 = address.getAddress()!=null?address.getAddress():"";
		int    type_value2 = address.type;
		
		if(address_value1.equals(address_value2)==false)
		{
			return false;
		}
		
		if(type_value1!=type_value2)
			return false;
		
		return true;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		
		// Types outside 0 to 3 keep the previous label; for example, setType(5) after setType(1)
		// leaves the label for type 1.
		switch(type)
		{
			case 0 : typeString = "맞춤설정"; break;
			case 1 : typeString = "집"; break;
			case 2 : typeString = "직장"; break;
			case 3 : typeString = "기타"; break;
		}
		
	}
	
	public String getTypeString() {
		return typeString;
	}
}
