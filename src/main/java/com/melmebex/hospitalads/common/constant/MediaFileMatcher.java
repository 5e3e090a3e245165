/*
 * Holds two shared, precompiled patterns for telling image file names from video file names.
 */
package com.melmebex.hospitalads.common.constant;

import java.util.regex.Pattern;

/**
 * 按扩展名区分图片与视频文件（忽略大小写）
 */
public final class MediaFileMatcher {
    /**
     * Used with matcher().matches(), the whole name must end in the extension with at least one
     * character before the dot: "clip.MP4" matches, ".mp4" alone does not.
     */
    public static final Pattern IMAGE_PATTERN =
            Pattern.compile(".+\\.(jpg|jpeg|png|gif|bmp|webp)", Pattern.CASE_INSENSITIVE);
    public static final Pattern VIDEO_PATTERN =
            Pattern.compile(".+\\.(mp4|3gp|mkv|avi|mov|flv|wmv|ts|webm)", Pattern.CASE_INSENSITIVE);

    private MediaFileMatcher() {
    }
}
