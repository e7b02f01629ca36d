/*
 * A subclass of BaseViewHolder that adds no fields or behavior.
 */
package com.bratanor.xst.adapter;

class BaseLeftViewHolder extends BaseViewHolder {

}
