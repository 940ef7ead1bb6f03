/*
 * Holds no data of its own, only its fixed serialVersionUID.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 
* @ClassName: NearByBean
* @Description: 附近人实体类
 */
public class NearByBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
}
