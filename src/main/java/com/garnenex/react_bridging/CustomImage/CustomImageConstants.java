/*
 * Holds image-handling tuning numbers and string keys as mutable public statics, so reassigning
 * any of them changes the value for every reader in the process.
 */
package com.garnenex.react_bridging.CustomImage;

public class CustomImageConstants {
    /**
     * Starting at 55 and lowering by 5 reaches the floor of 30 after five steps: 55, 50, 45, 40,
     * 35, 30.
     */
    public static Integer DEFAULT_COMPRESSION_QUALITY = 55;

    public static Integer COMPRESSION_QUALITY_DECREMENT = 5;

    public static Integer MINIMUM_COMPRESSION_QUALITY = 30;

    /**
     * Each string constant below holds exactly its own field name, for example type is "type".
     */
    public static String data = "data";
    public static String uri = "uri";
    public static String fileName = "fileName";
    public static String fileSize = "fileSize";
    public static String type = "type";
    public static String width = "width";
    public static String height = "height";

    public static String error = "error";

    public static String video = "video";
    public static String gallery = "gallery";
    public static String pickType = "pickType";

    public static String low = "low";
    public static String mediaType = "mediaType";
    public static String videoQuality = "videoQuality";
    public static String durationLimit = "durationLimit";

    public static String noData = "noData";
    public static String path = "path";
}
