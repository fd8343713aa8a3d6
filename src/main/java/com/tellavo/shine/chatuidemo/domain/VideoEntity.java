package com.tellavo.shine.chatuidemo.domain;

/**
 * Plain holder with public mutable fields and no validation.
 */
public class VideoEntity {
    // video ID
    public int ID;
    // Video title
    public String title;
    // video length
    public int duration;
    // video size
    public int size;
    // video file path
    public String filePath;
}
