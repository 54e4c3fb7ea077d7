/*
 * Turns server XML responses into app objects with an XmlPullParser event loop. The loop keeps
 * txtKey, an array indexed by element depth, that holds the name of the element opened most
 * recently at each depth. The root is depth 1. Text at depth 2 fills the ResponseInfo, text at
 * depth 3 fills the list entry that is open, and the end tag of a depth-2 "lang" or "dept" element
 * adds that entry to the caller's list. Exceptions are printed and swallowed.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NAXmlParser
{
	/**
	 * For <response><result>0</result></response>, "result" opens at depth 2 and the text "0" is
	 * reported at that depth, so resultCode becomes "0". Returns true only if the whole document
	 * is walked without an exception.
	 */
	public static boolean parserMessageResult(String xmlResponse, ResponseInfo response)
	{
		boolean isSuccess = false;
		try
		{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(new StringReader(xmlResponse));
			
			int parserEvent = parser.getEventType();
			
			// Ten slots cover depths 0 to 9; deeper nesting throws an index exception, which the
			// catch turns into a false result.
			String txtKey[] = new String[10];
			
			Log.d("", xmlResponse);
			
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{
				switch(parserEvent)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					int depth = parser.getDepth();
					// Slots are overwritten and never cleared on end tags, so a slot keeps the
					// last name seen at that depth until a sibling replaces it.
					txtKey[depth] = parser.getName();  
					
					break;
				case XmlPullParser.TEXT:
					if(parser.getDepth() == 2)
					{
						/////////////////////////////////////////
						// 응답메시지: result, resultMsg
						/////////////////////////////////////////
						String value = parser.getText();
						if(txtKey[2].equals("result"))
						{
							response.resultCode = value;
						}
						else if(txtKey[2].equals("resultMsg"))
						{
							response.resultMsg = value;
						}
						else if(txtKey[2].equals("appVer"))
						{
							response.appVer = value;
						}
						else if(txtKey[2].equals("updateYn"))
						{
							response.updateYn = value;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
					break;
				}
				
				parserEvent = parser.next();
				
			}
			
			isSuccess = true;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * Results are appended to the caller's list without clearing it. The lang entry is created
	 * when its start tag is read, filled from its "name" and "code" children, and added when its
	 * end tag is read.
	 */
	public static void parserLangList(String xmlData, ResponseInfo response, ArrayList<Langauge> listLang)
	{
		try
		{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory. newPullParser();
			
			parser.setInput(new StringReader(xmlData));
			
			int parserEvent = parser.getEventType();
			
			String txtKey[] = new String[10];
			Langauge lang = null;
			
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{
				int depth = 0;
				switch(parserEvent)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					depth = parser.getDepth();
					txtKey[depth] = parser.getName();  
					System.out.println("Start " + parser.getName());
					
					if(depth == 2)
					{
						// A new object is made for each <lang>, so every list entry is a distinct
						// instance.
						if(txtKey[depth].equals("lang"))
							lang = new Langauge();
					}
					
					break;
				case XmlPullParser.TEXT:
					
					depth = parser.getDepth();
					
					if(depth == 2)
					{
						/////////////////////////////////////////
						// 응답메시지: result, resultMsg
						/////////////////////////////////////////
						String value = parser.getText();
						Log.d("", ">>depth 2 : " + value);
						if(txtKey[2].equals("result"))
						{
							response.resultCode = value;
						}
						else if(txtKey[2].equals("resultMsg"))
						{
							response.resultMsg = value;
						}
					}
					else if(depth == 3)
					{	
						/////////////////////////////////////////////////////////////////
						// 언어 리스트<lang>
						/////////////////////////////////////////////////////////////////
						if("lang".equals(txtKey[2]))
						{
							String value = parser.getText();
							Log.d("", ">>depth 3 : " + value);
							if(txtKey[3].equals("name"))
								lang.setName(value);
							else if(txtKey[3].equals("code"))
								lang.setCode(value);
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					String node = "";
					// An end tag reports the depth of the element being closed, so depth 2 means a
					// direct child of the root has just finished.
					if(parser.getDepth() == 2)
					{
						node = txtKey[2];
						if(node.equals("lang"))
							listLang.add(lang);
					}
					
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
					break;
				}
				
				parserEvent = parser.next();
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same depth scheme as the lang parser, with "dept" containers and a larger key
	 * array. Entries go only to the caller's list here, not to the shared DataStore list.
	 */
	public static void parserAffiliatesDeptList(String xmlData, ResponseInfo response, ArrayList<AffiliatesDept> listLang)
	{
		try
		{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory. newPullParser();
			
			parser.setInput(new StringReader(xmlData));
			
			int parserEvent = parser.getEventType();
			
			String txtKey[] = new String[100];
			AffiliatesDept dept = null;
			
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{
				int depth = 0;
				switch(parserEvent)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					depth = parser.getDepth();
					txtKey[depth] = parser.getName();  
					System.out.println("Start " + parser.getName());
					
					if(depth == 2)
					{
						if(txtKey[depth].equals("dept"))
							dept = new AffiliatesDept();
					}
					
					break;
				case XmlPullParser.TEXT:
					
					depth = parser.getDepth();
					
					if(depth == 2)
					{
						/////////////////////////////////////////
						// 응답메시지: result, resultMsg
						/////////////////////////////////////////
						String value = parser.getText();
						Log.d("", ">>depth 2 : " + value);
						if(txtKey[2].equals("result"))
						{
							response.resultCode = value;
						}
						else if(txtKey[2].equals("resultMsg"))
						{
							response.resultMsg = value;
						}
					}
					else if(depth == 3)
					{	
						/////////////////////////////////////////////////////////////////
						// 부서 리스트<dept>
						/////////////////////////////////////////////////////////////////
						if("dept".equals(txtKey[2]))
						{
							String value = parser.getText();
							Log.d("", ">>depth 3 : " + value);
							
							if(txtKey[3].equals("cmpId"))
							{
								try
								{
									// Every "C" is stripped before the number is read, so "C1001"
									// gives 1001; a value that is not numeric is logged and only
									// cmpId is left unset.
									dept.setCmpId(Integer.valueOf(value.replace("C", "")));
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
							else if(txtKey[3].equals("cmpName"))
							{
								dept.setCmpName(value);
							}
							else if(txtKey[3].equals("deptId"))
							{
								dept.setDeptId(value);
							}
							else if(txtKey[3].equals("deptName"))
							{
								dept.setDeptName(value);
							}
							else if(txtKey[3].equals("userId"))
							{
								dept.setUserId(value);
							}
							else if(txtKey[3].equals("empId"))
							{
								dept.setEmpId(value);
							}
							else if(txtKey[3].equals("empName"))
							{
								dept.setEmpName(value);
							}
							else if(txtKey[3].equals("additionValue"))
							{
								// The literal-pipe split here matches the JSON parser: the third
								// segment becomes the domain, or null if there are fewer than
								// three.
								String[] dataArr = value.split("[|]");
								if(dataArr != null && dataArr.length >= 3)
								{
									dept.setAdditionlDomain(dataArr[2]);
								}
								else
								{
									dept.setAdditionlDomain(null);
								}
								dept.setAdditionValue(value);
							}
							else if(txtKey[3].equals("additionText"))
							{
								dept.setAdditionText(value);
							}
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					String node = "";
					if(parser.getDepth() == 2)
					{
						node = txtKey[2];
						if(node.equals("dept"))
							listLang.add(dept);
					}
					
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
					break;
				}
				
				parserEvent = parser.next();
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
