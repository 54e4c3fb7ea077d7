/*
 * Turns server JSON responses into app objects and shared state. Every method first copies the
 * "result" and "resultMsg" fields into the caller's ResponseInfo, then walks its own array or
 * fields. Any exception is printed and swallowed, so on bad input the caller sees whatever was
 * filled before the failure. The department list and the login data are written into the
 * process-wide DataStore and PropertyDataStore, not returned to the caller.
 */
package kr.co.cyvotec.naonmsgr.common;

import static kr.co.cyvotec.util.Util.getJSONArrayEx;
import static kr.co.cyvotec.util.Util.getJsonStringData;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDeptList;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.datastore.UserDepartment;
import kr.co.cyvotec.naonmsgr.http.LoginHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class NAJsonParser
{
    /**
     * Appends one Langauge per element of the "lang" array to the caller's list in array order;
     * the list is not cleared first, so repeated calls accumulate entries.
     */
    public static void parserLangList(String jsonData, ResponseInfo response, ArrayList<Langauge> listLang)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(jsonData);
            response.resultCode = getJsonStringData(jsonObj, "result");
            response.resultMsg = getJsonStringData(jsonObj, "resultMsg");

            JSONArray jsonLangArr = getJSONArrayEx(jsonObj, "lang");
            for(int i=0;i<jsonLangArr.length();i++)
            {
                JSONObject langObj = jsonLangArr.getJSONObject(i);

                String name = getJsonStringData(langObj, "name");
                String code = getJsonStringData(langObj, "code");

                Langauge langObject = new Langauge();
                langObject.setName(name);
                langObject.setCode(code);
                listLang.add(langObject);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void parserAffiliatesDeptList(String jsonData, ResponseInfo response, ArrayList<AffiliatesDept> listLang)
    {
        try
        {
            // The shared affiliate list is emptied before parsing, so after a parse error midway
            // it holds only the entries read before the failure.
            AffiliatesDeptList deptList = DataStore.getAffiliatesDeptList();
            deptList.removeAll();

            JSONObject jsonObj = new JSONObject(jsonData);
            response.resultCode = getJsonStringData(jsonObj, "result");
            response.resultMsg = getJsonStringData(jsonObj, "resultMsg");

            JSONArray jsonDeptArr = getJSONArrayEx(jsonObj, "dept");
            for(int i=0;i<jsonDeptArr.length();i++)
            {
                JSONObject deptObj = jsonDeptArr.getJSONObject(i);

                String cmpId = getJsonStringData(deptObj, "cmpId");
                String cmpName = getJsonStringData(deptObj, "cmpName");
                String deptId = getJsonStringData(deptObj, "deptId");
                String deptName = getJsonStringData(deptObj, "deptName");
                String userId = getJsonStringData(deptObj, "userId");
                String empId = getJsonStringData(deptObj, "empId");
                String empName = getJsonStringData(deptObj, "empName");
                String additionValue = getJsonStringData(deptObj, "additionValue");
                String additionText = getJsonStringData(deptObj, "additionText");

                AffiliatesDept object = new AffiliatesDept();

                try
                {
                    // Every "C" is stripped before the number is read, so "C1001" becomes 1001; a
                    // value that is still not numeric only skips setCmpId, and the rest of the
                    // entry is still stored.
                    object.setCmpId(Integer.valueOf(cmpId.replace("C", "")));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                object.setCmpName(cmpName);
                object.setDeptId(deptId);
                object.setDeptName(deptName);
                object.setUserId(userId);
                object.setEmpId(empId);
                object.setEmpName(empName);

                // split takes a regex, and "[|]" matches a literal pipe; for "a|b|example.com" the
                // third segment "example.com" becomes the domain, and with fewer than three
                // segments the domain is set to null.
                String[] addtionArr = additionValue.split("[|]");
                if(addtionArr != null && addtionArr.length >= 3)
                {
                    object.setAdditionlDomain(addtionArr[2]);
                }
                else
                {
                    object.setAdditionlDomain(null);
                }

                object.setAdditionValue(additionValue);
                object.setAdditionText(additionText);
                deptList.addAffiliatesDept(object);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the JSON was parsed and all four fields were read; on false, the
     * response may hold some of the fields.
     */
    public static boolean parserMessageResult(String jsonData, ResponseInfo response)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(jsonData);
            response.resultCode = getJsonStringData(jsonObj, "result");
            response.resultMsg = getJsonStringData(jsonObj, "resultMsg");
            response.appVer = getJsonStringData(jsonObj, "appVer");
            response.updateYn = getJsonStringData(jsonObj, "updateYn");
            return true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static void parserGwLogin(String jsonData, ResponseInfo response, LoginHandler loginHandler)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(jsonData);
            response.resultCode = getJsonStringData(jsonObj, "result");
            response.resultMsg =  getJsonStringData(jsonObj, "resultMsg");

            String mailDomain =  getJsonStringData(jsonObj, "mobileDomain");
            String mobilMailDomain =  getJsonStringData(jsonObj, "mobileMailDomain");
            // Approval is hidden only for an exact "Y"; any other value, including lower case,
            // leaves it shown.
            boolean isApprovalHidden = "Y".equals(getJsonStringData(jsonObj, "isApprovalHidden"));
            String scannerUseYN = getJsonStringData(jsonObj, "scannerUseYN");
            boolean isScannerShow = true;
            if(scannerUseYN == null || scannerUseYN.length() == 0)
            {
                isScannerShow = false;
            }
            else
            {
                if("N".equals(scannerUseYN))
                {
                    isScannerShow = false;
                }
            }
            String pushMode = getJsonStringData(jsonObj, "pushMode");
            String gwHomeUrl = getJsonStringData(jsonObj, "gwHomeUrl");

            // A missing or empty push mode, or the value "C2DM", is stored as "GCM"; any other
            // value is stored unchanged under the same property key.
            if(pushMode == null || pushMode.equals("") || pushMode.equals("C2DM"))
            {
                PropertyDataStore.getInstance().addProperty("PUSH_MODE_SERVER", "GCM");
            }
            else
            {
                PropertyDataStore.getInstance().addProperty("PUSH_MODE_SERVER", pushMode);
            }

            DataStore.LoginUser loginUser = DataStore.getLoginUser();

            loginUser.setMobileMailURL(mobilMailDomain);
            loginUser.setCompanyMobileUrl(mailDomain);
            loginUser.setGwHomeUrl(gwHomeUrl);
            loginUser.setApprovalHidden(isApprovalHidden);

            // Both domain fields take the "mobileDomain" value, and UpdateUrl runs only after both
            // are assigned.
            DataStore.Domain = mailDomain;
            DataStore.MobileDomain = mailDomain;
            DataStore.URL.UpdateUrl();

            ArrayList<UserDepartment> deptArry = new ArrayList<UserDepartment>();
            JSONArray jsonDeptArr = getJSONArrayEx(jsonObj,"department");
            for(int i=0;i<jsonDeptArr.length();i++)
            {
                JSONObject dept = jsonDeptArr.getJSONObject(i);

                String id = getJsonStringData(dept, "id");
                String name = getJsonStringData(dept, "name");
                String selectYN = getJsonStringData(dept, "selectYN");
                UserDepartment deptObj = new UserDepartment();

                deptObj.setId(id);
                deptObj.setName(name);
                deptObj.setSelectYN(selectYN);

                deptArry.add(deptObj);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
