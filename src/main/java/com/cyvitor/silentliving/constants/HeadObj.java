package com.cyvitor.silentliving.constants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The registered head photos' face features, saved to and read from the "head_obj" file so the
 * features are extracted only once. Key: the user key ("用户本人0".."用户本人2"), value: its feature.
 */
public class HeadObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public Map<String, float[]> name2feats = new HashMap<String, float[]>();
}
