// Stand-in for the qdym ID-card recognition SDK (com.qdym.idcardcode, a vendor library no registry serves): only the
// members this app calls. There is no recognition engine: no card is ever found and no number is read.
package com.qdym.idcardcode.utils;

public class IDCardRecognition {
    /** JpgImgCut's answer when no card was found in the image. */
    public static final int NOT_FOUND = 0;

    private IDCardRecognition() {
    }

    /** Loads the model from the directory; nothing to load here. */
    public static int Init(String modelDir) {
        return 0;
    }

    /** Would cut the card out of the image (region in info) into cutPath; finds none here. */
    public static int JpgImgCut(byte[] jpeg, int[] info, String imagePath, String cutPath) {
        return NOT_FOUND;
    }

    /** The ID number read from the cut image: none here. */
    public static String GetIDCard(String cutPath) {
        return "";
    }
}
