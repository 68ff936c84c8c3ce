// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class SeetaPointF {
    public double x;
    public double y;
}
