/*
 * Mutable record for one clothing item as the client assembles it. It holds a tag value and
 * position, descriptive fields, a type name and an int typeImag, a local path, a picture string,
 * seen and share fields, tags, and a nested list of further items. Every field has a setter.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class UploadClothItemBean implements Serializable {

	private String id;
	private String value;
	/**
	 * x, y and d are strings here, unlike the float and int Location types elsewhere, so
	 * converting needs parsing, for example "0.5" to 0.5f.
	 */
	private String x;
	private String y;
	private String d;
	private String brand;
	private String color;
	private String category;
	private String typeName;
	/**
	 * typeImag is an int and reads 0 until it is set.
	 */
	private int typeImag;
	/**
	 * local_path and pic are separate strings; setting one does not change the other.
	 */
	private String local_path;
	private String pic;
	private String description;
	private String price;
	private String url;
	private String is_clothes;
	private String seen;
	private String share;
	private String sharePath;
	private List<String> tag;
	/**
	 * upListBean holds more beans of the same type, so items can nest. Code that walks the list
	 * recursively stops where it is null or empty.
	 */
	private List<UploadClothItemBean> upListBean;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeImag() {
		return typeImag;
	}

	public void setTypeImag(int typeImag) {
		this.typeImag = typeImag;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_clothes() {
		return is_clothes;
	}

	public void setIs_clothes(String is_clothes) {
		this.is_clothes = is_clothes;
	}

	public String getSeen() {
		return seen;
	}

	public void setSeen(String seen) {
		this.seen = seen;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getSharePath() {
		return sharePath;
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public List<UploadClothItemBean> getUpListBean() {
		return upListBean;
	}

	public void setUpListBean(List<UploadClothItemBean> upListBean) {
		this.upListBean = upListBean;
	}
}
