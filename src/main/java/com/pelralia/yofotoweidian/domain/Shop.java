/*
 * Serializable holder for a shop id and an integer shop type.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;

/*
 * 店铺信息
 */
public class Shop implements Serializable{

	private static final long serialVersionUID = -4888808549197280457L;

	private String shopId; //店铺id
	private int shopType; //店铺类型
}
