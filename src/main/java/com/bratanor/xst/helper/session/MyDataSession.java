/*
 * Sends account-change requests for password resets, phone number changes and verification codes
 * to login actions via HttpCon.getJson, returning the JSON text or null when the call throws.
 * Every field is added unconditionally in string form with no emptiness check, so blank input
 * still produces its key. A phone change would need a code from putCode or putNewPhoneCode first,
 * since changPhone and changePsw carry a vcode or vacd field that those sends supply. Each method
 * is stateless and builds its own map.
 */
package com.bratanor.xst.helper.session;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.xst.model.request.ChangeChildPswRequest;
import com.bratanor.xst.model.request.ChangePhoneRequest;
import com.bratanor.xst.model.request.ChangePswRequest;
import com.bratanor.xst.model.request.GetNewPhoneCodeRequest;
import com.bratanor.xst.model.request.GetPhoneCodeRequest;

import java.util.HashMap;
import java.util.Map;

public class MyDataSession {

	/**
	 * Sends the child id and the new password in plain string form; if a getter returns null,
	 * concatenation sends the text "null" rather than omitting the key.
	 */
	public String putChildPsw(ChangeChildPswRequest changeChildPswRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("childId", changeChildPswRequest.getChildId() + "");
		params.put("newPwd", changeChildPswRequest.getNewPwd() + "");

		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, "login!resetChildpwd",
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * The reset is keyed by mobile number plus the verification value sent as vacd, which is
	 * presumably the code delivered by putCode.
	 */
	public String changePsw(ChangePswRequest changePswRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", changePswRequest.getMobilePhone() + "");
		params.put("pwd", changePswRequest.getPwd() + "");
		params.put("vacd", changePswRequest.getVacd() + "");

		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, "login!resetpwd", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * Sends both old and new numbers together with the code, under the key vcode rather than the
	 * vacd used by changePsw.
	 */
	public String changPhone(ChangePhoneRequest changePhoneRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newPhone", changePhoneRequest.getNewPhone() + "");
		params.put("oldPhone", changePhoneRequest.getOldPhone() + "");
		params.put("vcode", changePhoneRequest.getVcode() + "");

		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, "login!modifyAccount",
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * Asks the server to send a verification code to the given number; only the number is sent.
	 */
	public String putCode(GetPhoneCodeRequest getPhoneCodeRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", getPhoneCodeRequest.getMobilePhone() + "");

		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					"login!sendVerificationCode", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * Sends the code request with both the old and new numbers, to the endpoint that targets the
	 * new phone.
	 */
	public String putNewPhoneCode(GetNewPhoneCodeRequest getNewPhoneCodeRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newPhone", getNewPhoneCodeRequest.getNewPhone() + "");
		params.put("oldPhone", getNewPhoneCodeRequest.getOldPhone() + "");
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					"login!sendVerificationCodeByNewPhone", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

}
