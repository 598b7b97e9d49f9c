package com.lenovo.report.common.page.util;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * 缓存类
 *
 */
public class Cache {

    /** 缓存xml文件路径 */
    private static final String path = "/ehcache.xml";
    /** 缓存名称 */
    private static final String CACHE_NAME = "pagecache";
    /** 缓存管理 */
    private static CacheManager manager = CacheManager.create(Cache.class.getResource(path));

    /**
     * 存入对象<br>
     * 不设置缓存过期时间。
     *
     * @param key   key
     * @param value value
     */
    public static void set(final Object key, final Object value) {
        // Stored without its own time-to-live, so expiry follows the pagecache settings in
        // ehcache.xml.
        final Element element = new Element(key, value);
        manager.getCache(CACHE_NAME).put(element);

    }

    /**
     * 设置缓存过期时间 (以秒为单位)
     *
     * @param key   key
     * @param value value
     * @param expire 过期时间
     */
    public static void set(final Object key, final Object value, final int expire) {
        final Element element = new Element(key, value);
        // Expire is in seconds and overrides the cache default for this element only.
        element.setTimeToLive(expire);
        manager.getCache(CACHE_NAME).put(element);
    }

    /**
     * 获取对象的值
     *
     * @param key key
     * @return 如果没有该key则返回null
     */
    public static Object get(final Object key) {
        final Element element = manager.getCache(CACHE_NAME).get(key);
        // A missing or expired key gives null, so a stored null value looks the same as a miss.
        return element == null ? null : element.getObjectValue();
    }

    /**
     * 用cacheName清除
     *
     * @param cacheName 要清除的缓存名称
     * @param key       key
     */
    public static void remove(final String cacheName, final Object key) {
        // Unlike get and set, this removes from the named cache, not from pagecache.
        manager.getCache(cacheName).remove(key);

    }

}
