/*
 * Base fragment for pages that react when a switch bar item is selected.
 */
package com.bratanor.ygbase;

import com.bratanor.xst.model.SwitchBarItemVo;

public abstract class YGSwitchBarFragment extends YGFrameBaseFragment {
	public abstract void onItemSwitch(SwitchBarItemVo switchBarItemVo);
}
