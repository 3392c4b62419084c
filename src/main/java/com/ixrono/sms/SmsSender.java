/*
 * Sends a text message by HTTP form POST to an SMS gateway and reports success as a boolean. The
 * gateway address and account values are read from properties once, when the class loads. send
 * builds the URL-encoded form body, post writes it and reads the reply, and parseResultXML decides
 * success from the reply's XML. Blank input, non-200 replies, I/O errors and parse errors are
 * logged and give false rather than an exception.
 */
package com.ixrono.sms;

import com.ixrono.common.PropertiesUtil;
import com.ixrono.common.XmlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsSender {
	private static Logger	   LOGGER				 = LoggerFactory.getLogger(SmsSender.class);
    private static final String url;
    private static final String ACCOUNT_NAME;
    private static final String ACCOUNT_PWD;
    
    static{
    	// Each setting falls back to a built-in value when the property is missing or blank, so
    	// the three constants are never null.
    	String tmp = PropertiesUtil.getString("sms.url");
    	url = StringUtils.isBlank(tmp)?"http://cf.51welink.com/submitdata/service.asmx/g_Submit":tmp;
    	
    	tmp = PropertiesUtil.getString("sms.account.name");
    	ACCOUNT_NAME = StringUtils.isBlank(tmp)?"YOUR_ACCOUNT_NAME":tmp;
    	
    	tmp = PropertiesUtil.getString("sms.account.pwd");
    	ACCOUNT_PWD = StringUtils.isBlank(tmp)?"YOUR_ACCOUNT_PWD":tmp;
    }
    
    
    /**
     * Returns false without any network call when the phone number or message is blank. productId
     * is not checked, and a null one goes into the body as the text "null".
     */
    public static boolean send(String productId,String phoneNumber,String msgContent){
    	if(StringUtils.isBlank(phoneNumber) || StringUtils.isBlank(msgContent)){
    		LOGGER.info("[common-message] SmsSender | send 参数为空");
    		return false;
    	}
    	 
    	// productId is appended as given, without URL encoding, while the account, phone and
    	// message values are encoded as UTF-8.
    	StringBuffer content = new StringBuffer("sname=");
    	content.append(URLEncoder.encode(ACCOUNT_NAME, StandardCharsets.UTF_8))
    	.append("&spwd=")
    	.append(URLEncoder.encode(ACCOUNT_PWD, StandardCharsets.UTF_8))
    	.append("&scorpid=&sprdid=")
    	.append(productId)
    	.append("&sdst=")
    	.append(URLEncoder.encode(phoneNumber, StandardCharsets.UTF_8))
    	.append("&smsg=")
    	.append(URLEncoder.encode(msgContent, StandardCharsets.UTF_8));
    	
        return post(content.toString(),url);
    }
    
    private static boolean post(String postData, String postUrl) {
    	try {
    		URL url = new URL(postUrl);
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    		conn.setRequestMethod("POST");
    		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
    		conn.setRequestProperty("Connection","Keep-Alive");
    		conn.setUseCaches(false);
    		conn.setDoOutput(true);
    		conn.setRequestProperty("Content-Length",""+postData.length());
    		
    		OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
    		out.write(postData);
    		out.flush();
    		out.close();
    		
    		// Any status other than 200, including other 2xx codes, counts as failure, and the
    		// reply body is then not read.
    		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
    			LOGGER.error("[common-message] 链接失败！");
    			return false;
    		}
    		// Reply lines are joined with a newline after each; an empty body stays "" and
    		// parseResultXML then returns false.
    		String result = ""; 
    		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8")); 
    		String line;
    		while ((line = in.readLine()) != null) {
    			result += line + "\n";
    		}
    		in.close();
    		LOGGER.info("[common-message] 短息发送结果:"+result);
    		return parseResultXML(result);
    	} catch (IOException e) {
    		// A malformed configured url raises MalformedURLException, which is an IOException, so
    		// it also ends here and send returns false.
    		LOGGER.error("[common-message]短息发送异常!", e);
    		return false;
    	}
    }
    
	// the gateway reports success with a "State" child whose text is "0"
	private static boolean parseResultXML(String xmlContent){
		if(StringUtils.isBlank(xmlContent)){
				return false;
		}
		try {
			SAXReader reader = new SAXReader();
			// External entities and external DTD loading are switched off, so the reply is parsed
			// from its own text only.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new StringReader(xmlContent));
			Element rootNode = XmlParser.getRootNode(document);
			Element state  = XmlParser.getChild(rootNode, "State");
			// A missing State element, or any other text such as "1", yields false.
			if(state != null && "0".equals(state.getTextTrim())){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			LOGGER.error("[common-message] 解析短息结果异常!", e);
		}
		// Reached only when setting up, reading or navigating the XML threw.
		return false;
	}
	
    /**
     * Sends one sample message with a fixed product id and prints whether it succeeded.
     */
    public static void main(String [ ] args){
    	boolean isok = send("1012888","13800000000","【示例公司】尊敬的 张三 女/男士，您投保的示例产品，投保编码：p12121adsasf12，通过示例平台扫码确认即可生效，如有问题请直接拨打示例公司客服热线400-000-0000");
    	System.out.println(isok);
    }
}
