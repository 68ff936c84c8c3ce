// Stand-in for EasyProtector (com.lahm.library, not served by any registry): only the members this app calls.
package com.lahm.library;

/**
 * Told, with the build properties that gave it away, when EasyProtectorLib.checkIsRunningInEmulator
 * finds an emulator.
 */
public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
