/*
 * Converts between bare user or group names and XMPP JIDs by removing or appending "@domain" or
 * "@conference.domain", with the domain read from the current user data on each call.
 */
package com.bratanor.util;

import com.bratanor.xst.data.CurrUserData;

public class XMPPUtil {
	public static String cutDomain(String userJID) {
		String suffix = "@" + CurrUserData.getInstance().getIMDomain();
		int iPos = userJID.indexOf(suffix);
		// A match at index 0 (nothing before the suffix) or no match returns the input unchanged;
		// for example, "alice@d" with domain d gives "alice".
		if (iPos > 0) {
			return userJID.substring(0, iPos);
		} else {
			return userJID;
		}
	}

	public static String addDomain(String jid) {
		// Searches for the domain text anywhere, without the "@", so any jid that already contains
		// the domain is returned as is.
		if (jid.indexOf(CurrUserData.getInstance().getIMDomain()) < 0) {
			return jid + "@" + CurrUserData.getInstance().getIMDomain();
		} else {
			return jid;
		}
	}

	public static String cutGroupDomain(String userJID) {
		String suffix = "@conference." + CurrUserData.getInstance().getIMDomain();
		int iPos = userJID.indexOf(suffix);
		if (iPos > 0) {
			return userJID.substring(0, iPos);
		} else {
			return userJID;
		}
	}

	public static String addGroupDomain(String jid) {
		if (jid.indexOf("@conference." + CurrUserData.getInstance().getIMDomain()) < 0) {
			return jid + "@conference." + CurrUserData.getInstance().getIMDomain();
		} else {
			return jid;
		}
	}
}
