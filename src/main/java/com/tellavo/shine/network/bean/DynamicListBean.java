/*
 * Wraps one feed entry as a module string plus a DynamicBean or a DynamicBeanTem. The setters are
 * independent, so nothing here stops both or neither from being set.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class DynamicListBean implements Serializable {

	private String module;
	/**
	 * Each holder stays null until its own setter runs.
	 */
	private DynamicBean dynamicBean;
	private DynamicBeanTem dynamicBeanTem;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public DynamicBean getDynamicBean() {
		return dynamicBean;
	}

	public void setDynamicBean(DynamicBean dynamicBean) {
		this.dynamicBean = dynamicBean;
	}

	public DynamicBeanTem getDynamicBeanTem() {
		return dynamicBeanTem;
	}

	public void setDynamicBeanTem(DynamicBeanTem dynamicBeanTem) {
		this.dynamicBeanTem = dynamicBeanTem;
	}
}
