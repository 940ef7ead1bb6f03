/*
 * Runtime-retained field annotation, so reflection can read the view id and adaptation mode of
 * annotated fields.
 */
package com.zaltalia.frame.tag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图绑定：id 为布局中的控件 id，adapt 为 {@link Adaptation} 的适配方式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XML {

	int id();

	/**
	 * Fields that give no adapt value use Adaptation.NONE.
	 */
	int adapt() default Adaptation.NONE;
}
