// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class SeetaImageData {
    public int width;
    public int height;
    public int channels;
    public byte[] data;

    public SeetaImageData(int width, int height, int channels) {
        this.width = width;
        this.height = height;
        this.channels = channels;
        this.data = new byte[width * height * channels];
    }
}
