/*
 * Gson payload for the "productInfos" key. The getter returns that list itself, which is null when
 * the key is absent.
 */
package com.bratanor.xst.model.resp;

import com.google.gson.annotations.SerializedName;
import com.bratanor.xst.model.HjyProductInfoVo;

import java.util.List;

public class HjyPaymentTotalRespVo {

	@SerializedName("productInfos")
	private List<HjyProductInfoVo> mProductList;

	public List<HjyProductInfoVo> getProductList() {
		return mProductList;
	}
}
