// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public enum SeetaDevice {
    SEETA_DEVICE_AUTO, SEETA_DEVICE_CPU, SEETA_DEVICE_GPU
}
