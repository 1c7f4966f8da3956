/*
 * Holds the mod id and one shared SLF4J logger named after it.
 */
package me.dortanix.owleaf_playback.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OwleafPlaybackCommon {
    public static final String MOD_ID = "owleaf_playback";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
