/*
 * Contract for a pager's page count and an integer type for each position.
 */
package com.zentaria.iportal.welcomepager;

public interface PageSource {

	public int getPageType(int position);
	public int getCount();
}
