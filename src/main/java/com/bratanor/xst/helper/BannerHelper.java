/*
 * Fetches banner and school-logo data through BaseHttpHelper's single-attempt list requests,
 * giving each callback only the first list entry.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.SchLogoVo;
import com.bratanor.xst.model.response.BannerRespVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class BannerHelper extends BaseHttpHelper {

	/**
	 * 获取广告列表.
	 *
	 * @param dataCallback 回调
	 */
	public static Subscription getBannerList(String schId, DataCallback<BannerRespVo> dataCallback) {
		Map<String,String> param = new HashMap<>();
		// Always requests page 1 with page size 30, though only the first parsed entry reaches the
		// callback.
		param.put("pageIndex", "1");
		param.put("pageSize", "30");
		param.put("schId", schId);

		return getDataListFirst(param, "XST10002", BannerRespVo.class, dataCallback);
	}
	/**
	 * 获取学校logo.
	 *
	 * @param dataCallback 回调
	 */
	public static Subscription getSchoolLogo(DataCallback<SchLogoVo> dataCallback) {
		// Sends no parameter map; an empty result is reported through onFail as RET_NO_DATA.
		return getDataListFirst(null, "mine!getSchLogo", SchLogoVo.class, dataCallback);
	}

}
