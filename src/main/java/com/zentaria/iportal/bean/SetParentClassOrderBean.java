/*
 * Declares nothing of its own; every value it holds comes from CommonResult.
 */
package com.zentaria.iportal.bean;

public class SetParentClassOrderBean extends CommonResult {
}
