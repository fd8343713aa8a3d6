/*
 * Immutable request settings that pair a NetworkPath with a priority and a set of handling flag
 * bits. The one-argument constructor delegates to the full one, which rejects a null path and
 * clamps the priority. hashCode mixes all three fields.
 */
package com.tellavo.shine.cache;

import com.tellavo.shine.network.NetworkPath;

import org.apache.http.util.LangUtils;

public class CacheParams {

    public static final int PRIORITY_HIGHEST = 0;

    public static final int PRIORITY_NORMAL = 10;

    public static final int PRIORITY_LOWEST = 100;

    /**
     * Each MODE_FLAG_* value is a distinct single bit, so several can be OR-ed into one
     * handleMode.
     */
    public static final int MODE_FLAG_EXPIRED_FIRST = 0x1;

    public static final int MODE_FLAG_REF_SERV_FIRST = 0x40;

    public static final int MODE_FLAG_FORCE_REFRESH = 0x4;

    public static final int MODE_FLAG_FORCE_CALLBACK = 0x2;

    public static final int MODE_FLAG_INVALID = 0x80;

    public static final int MODE_DEFAULT = MODE_FLAG_EXPIRED_FIRST;

    public final int priority;
    public final NetworkPath path;
    public final int handleMode;

    /**
     * 优先级为{@link #PRIORITY_NORMAL}，处理参数为{@link #MODE_FLAG_INVALID}。将优先级分的更细请调用
     * {@link #CacheParams(int, NetworkPath, int) CacheParams(int,
     * NetworkPath, int)}。
     *
     * @param path       请求路径。
     */
    public CacheParams(NetworkPath path) {
        this(PRIORITY_NORMAL, path, CacheParams.MODE_FLAG_INVALID);
    }

    /**
     * @param priority   优先级。有效值为[0-100]，值小优先级高。
     * @param path       请求路径。
     * @param handleMode 处理参数，见MODE_FLAG_*常量。
     */
    public CacheParams(int priority, NetworkPath path, int handleMode) {
        if (path == null) {
            throw new IllegalArgumentException("NetworkPath can't be null.");
        }
        // Clamps the priority into [PRIORITY_HIGHEST, PRIORITY_LOWEST]: -5 becomes 0, 250 becomes
        // 100, and 42 stays 42.
        this.priority = Math.min(PRIORITY_LOWEST, Math.max(PRIORITY_HIGHEST, priority));
        this.path = path;
        this.handleMode = handleMode;
    }

    @Override
    public int hashCode() {
        // Starts from seed 17 and folds in priority, then path, then handleMode through
        // LangUtils.hashCode, so equal fields give equal hashes.
        return LangUtils.hashCode(LangUtils.hashCode(LangUtils.hashCode(17, priority), path),
                handleMode);
    }
}
