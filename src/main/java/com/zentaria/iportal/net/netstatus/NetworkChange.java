/*
 * Marks methods, and keeps the mark at runtime so reflection can find it. Each mark carries a
 * NetType, which defaults to AUTO.
 */
package com.zentaria.iportal.net.netstatus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkChange
{
	NetType netType() default NetType.AUTO;
}
