/*
 * Empty abstract base that marquee adapters extend instead of implementing MarqueeViewAdapter
 * directly.
 */
package com.zentaria.iportal.marqueeview;

public abstract class BaseMarqueeViewAdapter implements MarqueeViewAdapter {

}
