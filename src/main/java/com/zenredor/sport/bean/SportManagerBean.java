package com.zenredor.sport.bean;

import java.io.Serializable;

/** 体育管理员信息
 */
@SuppressWarnings("serial")
public class SportManagerBean implements Serializable {

}
