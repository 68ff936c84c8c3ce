/*
 * Supplies objects of type VH, bounded to ItemViewBinder, through a no-argument createHolder.
 */
package com.zentaria.iportal.holder;

/**
 * 抽象工厂接口，定义了一个创建产品族的操作接口
 * 
 */
public interface ViewHolderFactory<VH extends ItemViewBinder> {
	
	VH createHolder ();
	
}
