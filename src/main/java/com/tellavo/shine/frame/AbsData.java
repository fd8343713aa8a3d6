/*
 * Holds shared constants: two flags telling whether data has children, plus string keys for
 * product and category values.
 */
package com.tellavo.shine.frame;

public interface AbsData {
	static final int None_Child_Data = 0x00;
	static final int Has_Child_Data = 0x01;
	String PRODUCT_TYPE_ID = "ProductTypeID";
	String PRODUCT_TYPE_NAME = "ProductTypeName";
	String PRODUCT_TYPE_BEAN = "ProductTypeBean";
	String PRODUCT_ID = "ProductID";
	String ORDR = "ordr";
	// 分类，当前分类的位置
	String CURRENT_INDEX = "current_index";
}
