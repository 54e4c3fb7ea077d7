/*
 * Parses the login response XML with SAX, copying the text of known elements into public fields as
 * it streams. startElement records the current element name and clears the text buffer, characters
 * stores the buffered text into the field for that name, and endElement clears the name. Inside a
 * department element, id, name and selectYN fill a UserDepartment, which is added to
 * userDepartmentList when the element closes; the same values are appended to userDeptList as
 * "id,name,selectYN|". Every tag and text chunk is also appended to debugString and logged.
 */
package kr.co.cyvotec.naonmsgr.http;

import android.util.Log;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.datastore.UserDepartment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginHandler extends DefaultHandler 
{
    /**
     * True between a department start tag and its end tag. While true, id, name and selectYN go
     * into departmentListItem instead of the top-level fields.
     */
    private boolean department = false;
    
    public String result = "";
    public String resultMsg = "";
    
    /* GW로그인정보 */
    public String mobileDomain = "";
	public String mobileMailDomain = "";
	public String empId = "";
	public String empName = "";
	public String posName = ""; 
	public boolean msgUseYN = false;
	/**
	 * These defaults are kept when the response has no matching element. For example, gwVer stays
	 * 5.2 if GWVer is missing or not a number.
	 */
	public String pushMode = "GCM";
	public String userDeptList = "";
	public float gwVer = 5.2f;
	public String mobilePushDomain = null;
	public String autoLoginYN = "Y";
	public String gwHomeUrl = null;
	public String shortcutMainUrl = null;
	
	public ArrayList<UserDepartment> userDepartmentList;
	UserDepartment departmentListItem;
	
	
	
	/* 디버깅용 데이터 .... 테스트시 사용합니다.
	 * 서버에서 받는 XML을 저장합니다.
	 * */
	public String debugString = "";
	String localName = "";
	StringBuilder elementText = new StringBuilder();
	/**
	 * Holds userDeptList as it was when the current element started. characters rebuilds from it,
	 * so repeated text chunks replace the entry instead of duplicating it.
	 */
	String userDeptListBase = "";
	
	@Override
	public void startDocument() throws SAXException 
	{
		// Each parse starts with an empty department list and empty debug text, while the other
		// fields keep any earlier values.
		userDepartmentList = new ArrayList<UserDepartment>();
		debugString = "";
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,	String qName, Attributes attrs) throws SAXException 
	{
		debugString += "<" + qName + ">" + "\r\n";
		Log.d("", "<" + qName + ">" + "\r\n");
		this.localName = localName;
		elementText.setLength(0);
		userDeptListBase = userDeptList;
		
		if(localName.equals("department"))
		{
			department = true;
			departmentListItem = new UserDepartment();
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)	throws SAXException 
	{
		debugString += "</" + qName + ">" + "\r\n";
		Log.d("", "</" + qName + ">" + "\r\n");
		
		if(localName.equals("department"))
		{
			department = false;
			userDepartmentList.add(departmentListItem);
		}
		// Text that arrives after a closing tag then matches no field name and is not stored.
		this.localName = "";
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		String xmlLine = new String(ch, start, length);
		debugString += xmlLine + "\r\n";
		Log.d("", xmlLine + "\r\n");
		elementText.append(xmlLine);
		// SAX may split one element's text over several calls, so the whole text so far is used.
		// For an id "D1" sent as "D" then "1", userDeptList becomes base+"D," and then base+"D1,".
		xmlLine = elementText.toString();
		
		if(department)
		{
			if(localName.equals("id"))
			{
				departmentListItem.setId(xmlLine);
				userDeptList = userDeptListBase + xmlLine+",";
			}
			else if(localName.equals("name"))
			{
				departmentListItem.setName(xmlLine);
				userDeptList = userDeptListBase + xmlLine+",";
			}
			else if(localName.equals("selectYN"))
			{
				departmentListItem.setSelectYN(xmlLine);
				userDeptList = userDeptListBase + xmlLine+"|";
			}
		}
		else
		{
			if(localName.equals("result"))
			{
				result = xmlLine;
			}
			
			else if(localName.equals("resultMsg"))
			{
				resultMsg = xmlLine;
			}
			
			else if(localName.equals("mobileDomain"))
			{
				mobileDomain = xmlLine;
			}
			
			else if(localName.equals("mobileMailDomain"))
			{
				mobileMailDomain = xmlLine;
			}
			
			else if(localName.equals("mobilePushDomain"))
			{
				mobilePushDomain = xmlLine;
			}
			
			else if(localName.equals("empId"))
			{
				empId = xmlLine;
			}
	
			else if(localName.equals("empName"))
			{
				empName = xmlLine;
			}
	
			else if(localName.equals("posName"))
			{
				posName = xmlLine;
			}
			else if(localName.equals("msgUseYN"))
			{
				try{
				msgUseYN = xmlLine.trim().equals("Y")?true:false;
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(localName.equals("pushMode"))
			{
				pushMode = xmlLine;
						
			}
			
			else if(localName.equals("GWVer"))
			{
				try
				{
					gwVer = Float.parseFloat(xmlLine);
				}catch(Exception exception){}
			}
			
			else if(localName.equals("gwHomeUrl"))
			{
				gwHomeUrl = xmlLine;
			}

			else if(localName.equals("shortcutMainUrl"))
			{
				shortcutMainUrl = xmlLine;
			}
		}
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
	}
}
