/*
 * Lazily created shared registry that maps a page name to the FragmentFactory that builds that
 * page. A name keeps its first factory until it is unregistered.
 */
package com.velsanix.map.factory;

import java.util.HashMap;

/*
 * 按页面名称注册 Fragment 工厂
 */
public class DXFactoryManager {
	public static DXFactoryManager instance = null;
	public static DXFactoryManager getInstance(){
		if(instance == null){ instance = new DXFactoryManager(); }
		return instance;	
	}public HashMap<String, FragmentFactory> factories = new HashMap<String, FragmentFactory>();
	
	/*
	 * 如果panelName已存在，不注册并返回false
	 */
	public boolean register( String panelName, FragmentFactory factory ){
		// A duplicate name returns false and keeps the existing factory. For example, registering
		// "map" twice leaves the first factory in place.
		boolean ret = true;
		 if(factories.containsKey(panelName)){	//已经注册
			 ret =  false;
		 }else{	//注册工厂
			factories.put(panelName, factory);
		 }
		return ret;	
	}public boolean unregister( String panelName ){
		// Returns false when the name was never registered, so callers can detect that nothing was
		// removed.
		boolean ret = true;
		 if(factories.containsKey(panelName)){	//注销
			 factories.remove(panelName);
		 }else{	//没有注册
			ret =  false;
		 }
		return ret;
	}public FragmentFactory getFactory( String panelName ){
		// Returns null for an unknown name, so callers must check the result before calling
		// createFragment.
		if(factories.containsKey(panelName)) { 
			return factories.get(panelName);
		}return null;
	}
	
	
}
