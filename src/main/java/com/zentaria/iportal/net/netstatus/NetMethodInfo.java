/*
 * Mutable holder that pairs a class, a NetType and a reflected Method. Each of the three has a
 * getter and a setter. It does no lookup or invocation of its own; it only carries the three
 * values together for the code that does.
 */
package com.zentaria.iportal.net.netstatus;

import java.lang.reflect.Method;

public class NetMethodInfo
{

	private Class<?> targetClass;
	private NetType netType;
	private Method method;

	public NetMethodInfo(Class<?> targetClass, NetType netType, Method method)
	{
		this.targetClass = targetClass;
		this.netType = netType;
		this.method = method;
	}

	public Class<?> getTargetClass()
	{
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass)
	{
		this.targetClass = targetClass;
	}

	public NetType getNetType()
	{
		return netType;
	}

	public void setNetType(NetType netType)
	{
		this.netType = netType;
	}

	public Method getMethod()
	{
		return method;
	}

	public void setMethod(Method method)
	{
		this.method = method;
	}
}
