// Stand-in for the Imaging editor (me.minetsh.imaging, JitPack only, not served by any registry): only the members this app uses.
package me.minetsh.imaging.core;

public enum IMGMode { NONE, DOODLE, MOSAIC, CLIP, Share, ShareXXT, Email }
